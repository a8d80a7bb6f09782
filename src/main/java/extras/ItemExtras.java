/*
 * Wraps a Bundle and writes it as the whole parcel, and CREATOR reads it back the same way.
 */
package extras;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra values carried by a playlist item; parcelled beside the item's JSON.
 */
public class ItemExtras implements Parcelable {

    private final Bundle values;

    public ItemExtras(Bundle values) {
        this.values = values;
    }


    @Override
    public int describeContents() {
        // No file descriptors, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<ItemExtras> CREATOR = new Creator<ItemExtras>() {
        @Override
        public ItemExtras createFromParcel(Parcel source) {
            // The class loader lets values of app classes inside the bundle be unparcelled.
            return new ItemExtras(source.readBundle(ItemExtras.class.getClassLoader()));
        }

        @Override
        public ItemExtras[] newArray(int size) {
            return new ItemExtras[size];
        }
    };
}
