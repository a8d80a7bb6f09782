/*
 * Holds fourteen playback options: quality and a maximum quality index, the auto-play switches,
 * repeat and looping, start position, preload, buffer and stall timings, a retry count, resume,
 * mute and captions. The public constructor fills in defaults through reset. The CREATOR-built
 * constructor restores the same fields from a Parcel in the order writeToParcel writes them.
 * equals and hashCode cover all fourteen fields, but only some fields have getters, and
 * isAutoPlayWifiOnly also checks AdSdk.isTvMode().
 */
package player.settings;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

import app.core.AdSdk;

/**
 * Represents playback related settings.
 */
public class PlaybackSettings implements Parcelable, Serializable
{
    private int     quality;
    private boolean autoPlay;
    private boolean autoPlayWifiOnly;
    private boolean repeat;
    private int     startPosition;
    private boolean preload;
    private int     bufferMs;
    private int     stallTimeoutMs;
    private int     retryCount;
    private int     maxQualityIndex;
    private boolean resume;
    private boolean muted;
    private boolean looping;
    private boolean captionsOn;

    /**
     * Defaults are -1 for quality, maxQualityIndex and startPosition, with bufferMs 8000,
     * stallTimeoutMs 3000 and retryCount 5. autoPlay, preload, resume and captionsOn start on, and
     * every other flag starts off.
     */
    private void reset()
    {
        quality          = -1;
        autoPlay         = true;
        autoPlayWifiOnly = false;
        preload          = true;
        bufferMs         = 8000;
        stallTimeoutMs   = 3000;
        retryCount       = 5;
        maxQualityIndex  = -1;
        resume           = true;
        repeat           = false;
        startPosition    = -1;
        muted            = false;
        looping          = false;
        captionsOn       = true;
    }

    public PlaybackSettings()
    {
        reset();
    }

    private PlaybackSettings(@NonNull Parcel parcel)
    {
        // The read order is fixed and mixes ints and bytes: quality, autoPlay, autoPlayWifiOnly,
        // repeat, startPosition, preload, bufferMs, stallTimeoutMs, retryCount, maxQualityIndex,
        // then resume, muted, looping and captionsOn. It must match writeToParcel exactly, or
        // every later field is read from the wrong bytes.
        quality          = parcel.readInt();
        autoPlay         = parcel.readByte() != 0;
        autoPlayWifiOnly = parcel.readByte() != 0;
        repeat           = parcel.readByte() != 0;
        startPosition    = parcel.readInt();
        preload          = parcel.readByte() != 0;
        bufferMs         = parcel.readInt();
        stallTimeoutMs   = parcel.readInt();
        retryCount       = parcel.readInt();
        maxQualityIndex  = parcel.readInt();
        resume           = parcel.readByte() != 0;
        muted            = parcel.readByte() != 0;
        looping          = parcel.readByte() != 0;
        captionsOn       = parcel.readByte() != 0;
    }

    /**
     * Returns the stored value unchanged, which is 3000 by default.
     */
    public int     getStallTimeoutMs  ()   { return stallTimeoutMs;  }

    /**
     * Get video media start position.
     *
     * @return start position of first playback.
     */
    public int     getStartPosition   () { return startPosition; }

    /**
     * Gets the media buffering time.
     *
     * @return buffering time in milliseconds.
     */
    public int     getBufferMs        ()   { return bufferMs;         }

    public boolean isAutoPlay         ()   { return autoPlay;         }

    /**
     * Returns true only when the stored flag is set and AdSdk.isTvMode() returns false. equals,
     * hashCode and the parcel all use the stored flag, not this result.
     */
    public boolean isAutoPlayWifiOnly ()   { return autoPlayWifiOnly && !AdSdk.isTvMode();  }

    public boolean isMuted            ()   { return muted;            }

    public boolean isLooping          ()   { return looping;          }

    public boolean isRepeat           ()   { return repeat;           }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        // The write order must mirror the private Parcel constructor exactly. Here repeat and
        // startPosition come before preload, which is not the order used in reset or equals.
        parcel.writeInt(quality);
        parcel.writeByte((byte)(autoPlay         ? 1 : 0));
        parcel.writeByte((byte)(autoPlayWifiOnly ? 1 : 0));
        parcel.writeByte((byte)(repeat           ? 1 : 0));
        parcel.writeInt(startPosition);
        parcel.writeByte((byte)(preload          ? 1 : 0));
        parcel.writeInt(bufferMs);
        parcel.writeInt(stallTimeoutMs);
        parcel.writeInt(retryCount);
        parcel.writeInt(maxQualityIndex);
        parcel.writeByte((byte)(resume           ? 1 : 0));
        parcel.writeByte((byte)(muted            ? 1 : 0));
        parcel.writeByte((byte)(looping          ? 1 : 0));
        parcel.writeByte((byte)(captionsOn       ? 1 : 0));
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = (other == this);

        if (!result && (other instanceof PlaybackSettings))
        {
            final PlaybackSettings o = (PlaybackSettings)other;

            // Compares every field. The field order here differs from the parcel order, which has
            // no effect on the result.
            result = quality          == o.quality         &&
                     autoPlay         == o.autoPlay        &&
                     autoPlayWifiOnly == o.autoPlayWifiOnly&&
                     preload          == o.preload         &&
                     bufferMs         == o.bufferMs        &&
                     stallTimeoutMs   == o.stallTimeoutMs  &&
                     retryCount       == o.retryCount      &&
                     maxQualityIndex  == o.maxQualityIndex &&
                     resume           == o.resume          &&
                     repeat           == o.repeat          &&
                     startPosition    == o.startPosition   &&
                     muted            == o.muted           &&
                     looping          == o.looping         &&
                     captionsOn       == o.captionsOn;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Boxes the same fourteen fields that equals compares, so equal objects always give the
        // same hash.
        return Arrays.hashCode(new Object[] {
                quality,
                autoPlay,
                autoPlayWifiOnly,
                preload,
                bufferMs,
                stallTimeoutMs,
                retryCount,
                maxQualityIndex,
                resume,
                repeat,
                startPosition,
                muted,
                looping,
                captionsOn});
    }

    public static final @NonNull Creator<PlaybackSettings> CREATOR = new Creator<PlaybackSettings>()
    {
        @Override
        public PlaybackSettings createFromParcel(Parcel in)
        {
            return new PlaybackSettings(in);
        }

        @Override
        public PlaybackSettings[] newArray(int size)
        {
            return new PlaybackSettings[size];
        }
    };
}
