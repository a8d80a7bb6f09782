/*
 * Holds no data. It is Parcelable and Serializable, but the parcel constructor reads nothing and
 * writeToParcel writes nothing, so a parcel round trip yields an empty instance.
 */
package com.galneno.loop.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoginResponse implements Serializable, Parcelable {
    protected LoginResponse(Parcel in) {
    }

    /**
     * Parcelable needs this to rebuild instances and arrays from a parcel.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
