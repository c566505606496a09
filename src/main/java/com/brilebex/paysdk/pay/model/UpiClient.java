/*
 * Holds one UPI app entry for a list: the display name is passed to the parent class, while the
 * package name and icon are kept here and returned as given.
 */
package com.brilebex.paysdk.pay.model;

import android.graphics.drawable.Drawable;

public class UpiClient extends HeaderListData {
    public static final String name = "name";

    public final String mPackageName;
    public final Drawable mIcon;

    public UpiClient(String packageName, String name, Drawable icon) {
        super(name);
        mPackageName = packageName;
        mIcon = icon;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
