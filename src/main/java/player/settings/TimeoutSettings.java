/*
 * Holds pause and resume switches plus four timeout ints. By default pause is off and auto-resume
 * is on, the connect, read and write timeouts are 3000 and the total is 5000. The fields pass
 * through an Android Parcel as three bytes followed by four ints, in the same order in
 * writeToParcel and in the private constructor.
 */
package player.settings;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Represents timeout preferences for playback.
 */
public class TimeoutSettings implements Parcelable, Serializable
{
    private boolean pauseOnClick;
    private boolean pauseOnScroll;
    private boolean autoResume;
    private int     connectTimeoutMs;
    private int     readTimeoutMs;
    private int     writeTimeoutMs;
    private int     totalTimeoutMs;

    private void reset()
    {
        pauseOnClick     = false;
        pauseOnScroll    = false;
        autoResume       = true;
        connectTimeoutMs = 3000;
        readTimeoutMs    = 3000;
        writeTimeoutMs   = 3000;
        totalTimeoutMs   = 5000;
    }

    public TimeoutSettings()
    {
        reset();
    }

    private TimeoutSettings(@NonNull Parcel parcel)
    {
        // Reads the three flag bytes, then connect, read, write and total, matching writeToParcel.
        // A nonzero byte means true.
        pauseOnClick     = parcel.readByte() != 0;
        pauseOnScroll    = parcel.readByte() != 0;
        autoResume       = parcel.readByte() != 0;
        connectTimeoutMs = parcel.readInt();
        readTimeoutMs    = parcel.readInt();
        writeTimeoutMs   = parcel.readInt();
        totalTimeoutMs   = parcel.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        // Writes the flags first as 1 or 0 bytes, then the four ints. The reader depends on
        // exactly this sequence.
        parcel.writeByte((byte)(pauseOnClick  ? 1 : 0));
        parcel.writeByte((byte)(pauseOnScroll ? 1 : 0));
        parcel.writeByte((byte)(autoResume    ? 1 : 0));
        parcel.writeInt(connectTimeoutMs);
        parcel.writeInt(readTimeoutMs);
        parcel.writeInt(writeTimeoutMs);
        parcel.writeInt(totalTimeoutMs);
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = (other == this);

        if (!result && (other instanceof TimeoutSettings))
        {
            final TimeoutSettings o = (TimeoutSettings)other;

            // Compares the three flags and the connect, write and total timeouts. hashCode uses
            // the same six fields, so the two stay consistent.
            result = pauseOnClick     == o.pauseOnClick     &&
                     pauseOnScroll    == o.pauseOnScroll    &&
                     autoResume       == o.autoResume       &&
                     connectTimeoutMs == o.connectTimeoutMs &&
                     writeTimeoutMs   == o.writeTimeoutMs   &&
                     totalTimeoutMs   == o.totalTimeoutMs;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Boxes the six values in the same order equals compares them and combines them with
        // Arrays.hashCode.
        return Arrays.hashCode(new Object[]{pauseOnClick,
                                            pauseOnScroll,
                                            autoResume,
                                            connectTimeoutMs,
                                            writeTimeoutMs,
                                            totalTimeoutMs});
    }

    public static final @NonNull Creator<TimeoutSettings> CREATOR = new Creator<TimeoutSettings>()
    {
        @Override
        public TimeoutSettings createFromParcel(Parcel in)
        {
            return new TimeoutSettings(in);
        }

        @Override
        public TimeoutSettings[] newArray(int size)
        {
            return new TimeoutSettings[size];
        }
    };
}
