/*
 * Groups five settings objects (captions, playback, auto-play preference, controls and timeouts)
 * into one value that can be parceled and compared as a whole. The public constructor gives each
 * part its own defaults. writeToParcel nests each part with writeParcelable, and the private
 * constructor reads them back in the same order with readParcelable. equals and hashCode delegate
 * to the parts, so two instances are equal when all five parts are equal.
 */
package player.settings;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Represents all modifiable player settings.
 */
public class PlayerSettings implements Parcelable, Serializable
{
    private @NonNull
    CaptionSettings caption;
    private @NonNull
    PlaybackSettings playback;
    private @NonNull
    AutoPlayPreference autoPlay;
    private @NonNull
    ControlSettings controls;
    private @NonNull
    TimeoutSettings timeouts;

    public PlayerSettings()
    {
        caption = new CaptionSettings();
        playback = new PlaybackSettings();
        autoPlay = new AutoPlayPreference();
        controls = new ControlSettings();
        timeouts = new TimeoutSettings();
    }

    /**
     * readParcelable reads back the class name that writeParcelable stored, then builds the object
     * through that class's CREATOR. The class loader passed in lets the class be found. The five
     * reads must follow writeToParcel's order.
     */
    private PlayerSettings(@NonNull Parcel parcel)
    {
        caption = parcel.readParcelable(CaptionSettings.class.getClassLoader());
        playback = parcel.readParcelable(PlaybackSettings.class.getClassLoader());
        autoPlay = parcel.readParcelable(AutoPlayPreference.class.getClassLoader());
        controls = parcel.readParcelable(ControlSettings.class.getClassLoader());
        timeouts = parcel.readParcelable(TimeoutSettings.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        // Each part is written as its class name followed by its own fields. The five calls
        // therefore have to stay in step with the five reads in the constructor.
        parcel.writeParcelable(caption,         flags);
        parcel.writeParcelable(playback,        flags);
        parcel.writeParcelable(autoPlay,        flags);
        parcel.writeParcelable(controls,        flags);
        parcel.writeParcelable(timeouts,        flags);
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = (other == this);

        if (!result && (other instanceof PlayerSettings))
        {
            final PlayerSettings o = (PlayerSettings)other;

            // Calls equals directly on each of this object's parts, relying on the fields being
            // set by one of the two constructors.
            result = (caption  .equals(o.caption  )) &&
                     (playback .equals(o.playback )) &&
                     (autoPlay .equals(o.autoPlay )) &&
                     (controls .equals(o.controls )) &&
                     (timeouts .equals(o.timeouts ));
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Arrays.hashCode calls each part's own hashCode, so the result stays consistent with the
        // part-by-part equals.
        return Arrays.hashCode(new Object[]{caption,
                                            playback,
                                            autoPlay,
                                            controls,
                                            timeouts});
    }

    /**
     * Reference to loaded CaptionSettings object.
     * @return CaptionSettings object.
     */
    public @NonNull CaptionSettings getCaption()  { return caption;  }

    /**
     * Reference to loaded PlaybackSettings object.
     * @return PlaybackSettings object.
     */
    public @NonNull PlaybackSettings getPlayback() { return playback; }

    /**
     * Defines Parcelable creator.
     */
    public static final @NonNull Creator<PlayerSettings> CREATOR = new Creator<PlayerSettings>()
    {
        @Override
        public PlayerSettings createFromParcel(Parcel in)
        {
            return new PlayerSettings(in);
        }

        @Override
        public PlayerSettings[] newArray(int size)
        {
            return new PlayerSettings[size];
        }
    };
}
