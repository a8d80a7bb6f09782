/*
 * Describes one playable media file: its location, a DRM flag, optional string parameters, a label
 * and a TrackKind. Instances come only from MediaSourceBuilder, because the constructor is
 * private. They cross a parcel as a single JSON string that TrackParser both produces and parses.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;

import ad.json.TrackParser;

public class MediaSource2 implements Parcelable {

    private final String file;
    private final boolean drm;
    @Nullable
    private final Map<String, String> params;
    private final String label;
    private final TrackKind type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, params included, travels inside this one string, and readFromParcel reads
        // it back with a single readString.
        dest.writeString(new TrackParser().toJson(this).toString());
    }

    public boolean isDrm() {
        return drm;
    }

    @Nullable
    public String getFile() {
        return file;
    }

    /**
     * Null when the builder never received a params map.
     */
    @Nullable
    public Map<String, String> getParams() {
        return params;
    }

    public static final Parcelable.Creator<MediaSource2> CREATOR = new Parcelable.Creator<MediaSource2>() {

        private MediaSource2 readFromParcel(Parcel source) {
            TrackParser parser = new TrackParser();
            // Fallback for a failed parse: a builder with no setters called gives null file,
            // label, type and params with drm false, and that object is returned when
            // JSONException is caught.
            MediaSource2 result = new MediaSource2.MediaSourceBuilder().build();
            String serializedCuePoint = source.readString();
            try {
                result = parser.parse(serializedCuePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public MediaSource2 createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public MediaSource2[] newArray(int size) {
            return new MediaSource2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public TrackKind getType() {
        return type;
    }

    /**
     * Copies builder fields by reference, so a params map changed after build() is seen by this
     * object too.
     */
    private MediaSource2(MediaSourceBuilder builder) {
        this.file = builder.file;
        this.label = builder.label;
        this.drm = builder.drm;
        this.type = builder.type;
        this.params = builder.params;
    }

    /**
     * Each setter stores its argument and returns the same builder for chaining; nothing is
     * validated, and fields never set stay null or false.
     */
    public static class MediaSourceBuilder {

        private String file;
        private String label;
        private boolean drm;
        private TrackKind type;
        @Nullable
        private Map<String, String> params;

        public MediaSourceBuilder() {

        }

        public MediaSourceBuilder file(String file) {
            this.file = file;
            return this;
        }

        public MediaSourceBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public MediaSourceBuilder label(String label) {
            this.label = label;
            return this;
        }

        public MediaSourceBuilder type(TrackKind type) {
            this.type = type;
            return this;
        }

        public MediaSourceBuilder drm(boolean drm) {
            this.drm = drm;
            return this;
        }

        public MediaSource2 build() {
            return new MediaSource2(this);
        }

    }
}
