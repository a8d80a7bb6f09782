/*
 * Immutable description of one video rendition (label, bitrate, size, frame rate and priority),
 * created through Builder, where -1 marks a value as unset. It orders renditions by bitrate with
 * "Auto" ones last and builds a display label from whatever is set. It is written to and read from
 * a Parcel as a single JSON string handled by RenditionJsonMapper.
 */
package video;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONException;

import ad.json.RenditionJsonMapper;

public class VideoQuality implements Parcelable, Comparable<VideoQuality> {
    private final String label;
    private final int bitrate;
    private final int height;

    private final int width;
    private final int frameRate;
    private final int priority;

    @Override
    public int compareTo(@NonNull VideoQuality source) {
        // An auto rendition compares greater than anything, so an ascending sort puts it after the
        // fixed renditions; otherwise a bitrate of 800000 sorts before 2500000.
        if(this.isAuto()) {
            return 1;
        } else if(source.isAuto()) {
            return -1;
        } else {
            return Integer.compare(bitrate, source.getBitrate());
        }
    }
    public String getLabel() {
        // An explicit label takes precedence over the generated one.
        if (label != null) {
            return label;
        }

        // A Builder with no setters applied lands in this case, because every field is -1.
        if (isAuto() && height == -1 && priority == -1 && bitrate == -1 && width == -1) {
            return "Auto";
        }

        if (height > 0) {
            // Example: height 720 and bitrate 2500000 give "720p (2500 kbps)".
            return height + "p (" + formatBitrate() + ")";
        }

        return formatBitrate();
    }

    private String formatBitrate() {
        // Integer division truncates, so a bitrate of 1999 gives "1 kbps" and an unset bitrate of
        // -1 gives "0 kbps".
        return bitrate / 1000 + " kbps";
    }

    private boolean isAuto() {
        // True when width is negative and frame rate is -1, or when frame rate is 0 and width is
        // exactly -1; && binds tighter than ||.
        return width < 0 && frameRate == -1 ||  frameRate == 0 && width == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        RenditionJsonMapper jsonMapper = new RenditionJsonMapper();
        parcel.writeString(jsonMapper.toJson(this).toString());
    }

    public static final Creator<VideoQuality> CREATOR = new Creator<VideoQuality>() {
        @Override
        public VideoQuality createFromParcel(Parcel parcel) {
            RenditionJsonMapper jsonMapper = new RenditionJsonMapper();
            String listString = parcel.readString();

            // A fallback with every value unset, returned when the string does not parse.
            VideoQuality rendition = new VideoQuality.Builder().build();
            try {
                rendition = jsonMapper.parseRenditionFromString(listString);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            return rendition;
        }

        @Override
        public VideoQuality[] newArray(int size) {
            return new VideoQuality[size];
        }
    };

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    private VideoQuality(Builder builder) {
        this.bitrate = builder.bitrate;
        this.height = builder.height;
        this.label = builder.label;
        this.width = builder.width;
        this.frameRate = builder.frameRate;
        this.priority = builder.priority;
    }

    public static class Builder {
        /**
         * Defaults of -1 mark each numeric value as unset, which isAuto and getLabel depend on.
         */
        private int width = -1;
        private String label;
        private int frameRate = -1;
        private int bitrate = -1;
        private int height = -1;
        private int priority = -1;

        public Builder() {
        }

        public Builder(VideoQuality source) {
            // A null source leaves every field at its default, just as new Builder() would.
            if (source == null) {
                return;
            }

            width = source.width;
            frameRate = source.frameRate;
            bitrate = source.bitrate;
            label = source.label;
            height = source.height;
            priority = source.priority;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VideoQuality build() {
            return new VideoQuality(this);
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getPriority() {
        return priority;
    }
}
