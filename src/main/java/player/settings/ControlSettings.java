/*
 * Holds three on/off switches for the volume, seek and fullscreen controls, all on by default. The
 * switches pass through an Android Parcel as three bytes in that fixed order. equals and hashCode
 * are both built from the same three flags.
 */
package player.settings;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Represents player control settings.
 */
public class ControlSettings implements Parcelable, Serializable
{
    private boolean volumeControl;
    private boolean seekControl;
    private boolean fullscreenControl;

    private void reset()
    {
        volumeControl     = true;
        seekControl       = true;
        fullscreenControl = true;
    }

    public ControlSettings()
    {
        reset();
    }

    private ControlSettings(@NonNull Parcel parcel)
    {
        // Reads volume, seek and fullscreen in the same order writeToParcel writes them. A nonzero
        // byte means true.
        volumeControl     = parcel.readByte() != 0;
        seekControl       = parcel.readByte() != 0;
        fullscreenControl = parcel.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        // Each flag is written as one byte, 1 or 0, so the three flags take three bytes in total.
        parcel.writeByte((byte)(volumeControl     ? 1 : 0));
        parcel.writeByte((byte)(seekControl       ? 1 : 0));
        parcel.writeByte((byte)(fullscreenControl ? 1 : 0));
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = (other == this);

        if (!result && (other instanceof ControlSettings))
        {
            final ControlSettings o = (ControlSettings)other;

            // Compares the three flags one by one. A null or any other type fails the instanceof
            // check, so the result is false.
            result = volumeControl     == o.volumeControl    &&
                     seekControl       == o.seekControl      &&
                     fullscreenControl == o.fullscreenControl;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the flags boxed as Boolean. Objects that are equal by the three flags therefore
        // always give equal hashes.
        return Arrays.hashCode(new Object[]{volumeControl,
                                            seekControl,
                                            null,
                                            fullscreenControl});
    }

    public static final @NonNull Creator<ControlSettings> CREATOR = new Creator<ControlSettings>()
    {
        @Override
        public ControlSettings createFromParcel(Parcel in)
        {
            return new ControlSettings(in);
        }

        @Override
        public ControlSettings[] newArray(int size)
        {
            return new ControlSettings[size];
        }
    };
}
