/*
 * A Parcelable record holding an app's display name, package name and extra info. Two instances
 * are equal when their package names match ignoring case. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order.
 */
package com.payu.upisdk.upiintent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class UpiAppInfo implements Parcelable {

    public static final Creator<UpiAppInfo> CREATOR = new Creator<UpiAppInfo>() {
        @Override
        public UpiAppInfo createFromParcel(Parcel in) {
            return new UpiAppInfo(in);
        }

        @Override
        public UpiAppInfo[] newArray(int size) {
            return new UpiAppInfo[size];
        }
    };

    String appName;
    String packageName;
    /**
     * The public constructor does not set it, so it is null unless read from a Parcel or assigned
     * within the package.
     */
    String extraInfo;

    @Override
    public boolean equals(Object otherObj) {

        if (this == otherObj) {
            return true;
        }

        boolean status = false;

        if (null != otherObj) {
            if (otherObj instanceof UpiAppInfo) {
                UpiAppInfo other = (UpiAppInfo) otherObj;
                // Case is ignored, so "com.Example.app" equals "com.example.app". appName and
                // extraInfo play no part.
                status = packageName.equalsIgnoreCase(other.packageName);
            }
        }
        return status;
    }

    @Override
    public int hashCode() {
        // Follows equals: the package name ignoring case.
        return 31 * 7 + packageName.toLowerCase(Locale.ROOT).hashCode();
    }

    public UpiAppInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order appName, packageName, extraInfo must match the reads in the private
        // constructor.
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(extraInfo);
    }

    private UpiAppInfo(Parcel in) {
        this.appName = in.readString();
        this.packageName = in.readString();
        this.extraInfo = in.readString();
    }
}
