/*
 * Holds ad playback options and sends them across a parcel as a single JSON string: writeToParcel
 * serializes through ImaSettingsJsonParser and CREATOR parses that same string back. Nothing else
 * is written to the parcel, so writer and reader must agree on that one JSON format.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ad.json.ImaSettingsJsonParser;

public final class AdSettings implements Parcelable {

    @Nullable
    public final String label;
    public final int priority;
    @Nullable
    public final String clientId;
    public final boolean enabled;
    @Nullable
    public final String contentType;
    @Nullable
    public final String language;
    public final boolean skippable;
    public final boolean muted;

    public AdSettings(@Nullable String label,
                      int priority,
                      @Nullable String clientId,
                      boolean enabled,
                      @Nullable String contentType,
                      @Nullable String language,
                      boolean skippable,
                      boolean muted) {
        this.label = label;
        this.priority = priority;
        this.clientId = clientId;
        this.enabled = enabled;
        this.contentType = contentType;
        this.language = language;
        this.skippable = skippable;
        this.muted = muted;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one string, so reading it back takes exactly one readString
        // call.
        dest.writeString(new ImaSettingsJsonParser().toJson(this).toString());
    }

    public static final Creator<AdSettings> CREATOR = new Creator<AdSettings>() {

        @Override
        public AdSettings createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public AdSettings[] newArray(int size) {
            return new AdSettings[size];
        }

        // Returns null rather than throwing when the stored JSON cannot be parsed, since the
        // exception is only printed; callers of createFromParcel must handle a null result.
        private AdSettings readFromParcel(Parcel source) {
            AdSettings result = null;
            ImaSettingsJsonParser parser = new ImaSettingsJsonParser();
            String serializedImaSettings = source.readString();
            try {
                result = parser.parse(serializedImaSettings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

    };

}
