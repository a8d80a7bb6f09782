/*
 * Ad entry that points at a single video url. It uses the same scheme as VastAd for parcels:
 * AdvertisingParserFactory turns the object into a JSON string on write and parses it on read. The
 * url comes from the builder's public field, which has no setter.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONException;

import ad.json.AdConfigParser;
import adbase.AdConfigBase;
import adtypes.AdClientType;
import parserfactory.AdvertisingParserFactory;

public final class VideoAd extends AdItem implements Parcelable {

    @NonNull
    public final String url;

    VideoAd(VideoAdBuilder builder) {
        super(builder);
        this.url = builder.url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AdvertisingParserFactory.create().toJson(this).toString());
    }

    public static final Creator<VideoAd> CREATOR = new Creator<VideoAd>() {

        private VideoAd readFromParcel(Parcel source) {
            AdConfigParser parser = AdvertisingParserFactory.create();
            VideoAd result = null;
            String serializedCuePoint = source.readString();
            try {
                // The cast throws ClassCastException if the stored JSON describes another ad type;
                // a JSONException instead leaves the result null.
                result = (VideoAd) parser.parseConfigFromString(serializedCuePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public VideoAd createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public VideoAd[] newArray(int size) {
            return new VideoAd[size];
        }
    };

    public static final class VideoAdBuilder extends AdItemBuilder {

        @NonNull
        public String url;

        public VideoAdBuilder() {
            this.adClientType = AdClientType.IMA;
        }

        /**
         * Returns VideoAdBuilder rather than AdItemBuilder, so chained calls can still reach
         * create().
         */
        public VideoAdBuilder withSettings(@NonNull AdSettings settings) {
            super.settings(settings);
            return this;
        }

        public VideoAd create() {
            return new VideoAd(this);
        }

        @Override
        public AdConfigBase build() {
            return create();
        }
    }
}
