/*
 * Holds an auto-play mode, a size range given as minimum and maximum width and height, and an
 * optional label. The values move through an Android Parcel with writeToParcel and the
 * CREATOR-built private constructor, which must read the fields in the same order they were
 * written. equals and hashCode both use all six fields, so two preferences with the same values
 * can stand in for each other as map keys or set members.
 */
package player.settings;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Contains auto-play mode data for a video media.
 */
public class AutoPlayPreference implements Parcelable, Serializable
{
    private @NonNull AutoPlayMode    mode = AutoPlayMode.UNDEFINED;
    private int                      minWidth;
    private int                      minHeight;
    private int                      maxWidth;
    private int                      maxHeight;
    private @Nullable String         label;

    /**
     * Sets every size bound to -1 and clears the mode and label. Only the public constructor calls
     * it; the parcel constructor assigns each field itself.
     */
    private void reset()
    {
        minWidth  = -1;
        minHeight = -1;
        maxWidth  = -1;
        maxHeight = -1;
        mode      = AutoPlayMode.UNDEFINED;
        label     = null;
    }

    public AutoPlayPreference()
    {
        reset();
    }

    private AutoPlayPreference(@NonNull Parcel parcel)
    {
        minWidth  = parcel.readInt();
        minHeight = parcel.readInt();
        maxWidth  = parcel.readInt();
        maxHeight = parcel.readInt();
        // A null label comes back as null, because Parcel.writeString and readString both carry
        // null.
        label     = parcel.readString();
        // The mode travels as its constant name: writeToParcel writes toString(), which for this
        // enum is the name, and valueOf maps it back. A name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        mode      = AutoPlayMode.valueOf(parcel.readString());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        // Writes four ints, then the label, then the mode name, matching the constructor's read
        // order. Changing the order on only one side shifts every field after the change.
        parcel.writeInt(minWidth);
        parcel.writeInt(minHeight);
        parcel.writeInt(maxWidth);
        parcel.writeInt(maxHeight);
        parcel.writeString(label);
        parcel.writeString(mode.toString());
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = (other == this);

        if (!result && (other instanceof AutoPlayPreference))
        {
            final AutoPlayPreference o = (AutoPlayPreference)other;

            // The label is compared null-safely. Two null labels match, and a null label never
            // matches a non-null one.
            result = (minWidth  == o.minWidth ) &&
                     (minHeight == o.minHeight) &&
                     (maxWidth  == o.maxWidth ) &&
                     (maxHeight == o.maxHeight) &&
                     (mode      == o.mode     ) && ((label == null && o.label == null) || (label != null && label.equals(o.label)));
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // The ints are boxed and the mode and label are hashed by Arrays.hashCode. A null label
        // hashes as 0, so it throws no exception.
        return Arrays.hashCode(new Object[]{minWidth,
                                            minHeight,
                                            maxWidth,
                                            maxHeight,
                                            mode,
                                            label});
    }

    public static final @NonNull Creator<AutoPlayPreference> CREATOR = new Creator<AutoPlayPreference>()
    {
        @Override
        public AutoPlayPreference createFromParcel(Parcel in)
        {
            return new AutoPlayPreference(in);
        }

        @Override
        public AutoPlayPreference[] newArray(int size)
        {
            return new AutoPlayPreference[size];
        }
    };
}
