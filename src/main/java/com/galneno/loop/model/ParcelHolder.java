/*
 * Parcelable and Serializable holder with no state. The parcel constructor reads nothing,
 * writeToParcel writes nothing, and getNode always returns null.
 */
package com.galneno.loop.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelHolder implements Serializable, Parcelable {

    protected ParcelHolder(Parcel in) {
    }

    public static final Creator<ParcelHolder> CREATOR = new Creator<ParcelHolder>() {
        @Override
        public ParcelHolder createFromParcel(Parcel in) {
            return new ParcelHolder(in);
        }

        @Override
        public ParcelHolder[] newArray(int size) {
            return new ParcelHolder[size];
        }
    };

    public Node getNode() {
        return null;
    }

    /**
     * Inner, non-static class, so each Node needs an enclosing ParcelHolder instance. It declares
     * no CREATOR of its own and writes nothing to a parcel.
     */
    public class Node implements Serializable, Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
