/*
 * Holds caption styling as a background color int and seven on/off flags, which default to a black
 * background with every flag on. The values are copied into and out of an Android Parcel in a
 * fixed order, with each flag packed as one byte. equals and hashCode cover the same eight fields.
 * isBoldEnabled combines the stored bold flag with AdSdk.isTvMode(), so its answer can differ from
 * the stored value.
 */
package player.settings;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

import app.core.AdSdk;

/**
 * Represents modifiable caption settings.
 */
public class CaptionSettings implements Parcelable, Serializable
{
    private int     backgroundColor;
    private boolean enabled;
    private boolean large;
    private boolean italic;
    private boolean bold;
    private boolean shadow;
    private boolean outline;
    private boolean underline;

    private void reset()
    {
        backgroundColor = Color.BLACK;
        enabled         = true;
        bold            = true;
        large           = true;
        shadow          = true;
        outline         = true;
        italic          = true;
        underline       = true;
    }

    public CaptionSettings()
    {
        reset();
    }

    private CaptionSettings(@NonNull Parcel parcel)
    {
        backgroundColor = parcel.readInt();
        // Each flag is one byte, and any nonzero value means true. These reads must stay in
        // writeToParcel's order: the color int first, then enabled, large, italic, bold, shadow,
        // outline and underline.
        enabled         = parcel.readByte() != 0;
        large           = parcel.readByte() != 0;
        italic          = parcel.readByte() != 0;
        bold            = parcel.readByte() != 0;
        shadow          = parcel.readByte() != 0;
        outline         = parcel.readByte() != 0;
        underline       = parcel.readByte() != 0;
    }

    public boolean isOutline()   { return outline;  }

    public boolean isShadow()    { return shadow;   }

    /**
     * Reports bold only when the flag is set and AdSdk.isTvMode() returns false. For example,
     * bold=true with TV mode on gives false.
     */
    public boolean isBoldEnabled() { return bold && !AdSdk.isTvMode();      }

    public boolean isUnderline()   { return underline; }

    @Override
    public boolean equals(Object other)
    {
        boolean result = (other == this);

        if (!result && (other instanceof CaptionSettings))
        {
            final CaptionSettings o = (CaptionSettings) other;

            // Compares the stored flags, not the TV-mode-adjusted answer. Two objects with
            // bold=true are therefore equal whatever AdSdk.isTvMode() returns.
            result = backgroundColor == o.backgroundColor &&
                             large   == o.large           &&
                             enabled == o.enabled         &&
                             italic  == o.italic          &&
                             bold    == o.bold            &&
                             shadow  == o.shadow          &&
                             outline == o.outline         &&
                             underline == o.underline;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same eight fields that equals compares, only in a different order. The order
        // changes the hash value but keeps it consistent with equals.
        return Arrays.hashCode(new Object[]{backgroundColor,
                                            enabled,
                                            large,
                                            bold,
                                            italic,
                                            outline,
                                            shadow,
                                            underline});
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        parcel.writeInt(backgroundColor);
        // Each boolean is written as byte 1 or 0 and read back as true when nonzero.
        parcel.writeByte((byte)(enabled   ? 1 : 0));
        parcel.writeByte((byte)(large     ? 1 : 0));
        parcel.writeByte((byte)(italic    ? 1 : 0));
        parcel.writeByte((byte)(bold      ? 1 : 0));
        parcel.writeByte((byte)(shadow    ? 1 : 0));
        parcel.writeByte((byte)(outline   ? 1 : 0));
        parcel.writeByte((byte)(underline ? 1 : 0));
    }

    public static final @NonNull Creator<CaptionSettings> CREATOR = new Creator<CaptionSettings>()
    {
        @Override
        public CaptionSettings createFromParcel(Parcel in)
        {
            return new CaptionSettings(in);
        }

        @Override
        public CaptionSettings[] newArray(int size)
        {
            return new CaptionSettings[size];
        }
    };
}
