package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's user (see Freshchat): keeps the name and email it is given.
 */
public class FreshchatUser {
    public String firstName;
    public String email;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
