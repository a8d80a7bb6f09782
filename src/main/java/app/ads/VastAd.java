/*
 * Ad entry holding a list of AdConfig values. It is parcelled by turning the whole object into
 * JSON with the parser from AdvertisingParserFactory and parsing that string back on the receiving
 * side. The builder exposes configs as a public field with no setter, so callers assign it before
 * create() or build().
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;

import ad.json.AdConfigParser;
import adbase.AdConfigBase;
import adtypes.AdClientType;
import adtypes.AdConfig;
import parserfactory.AdvertisingParserFactory;

public final class VastAd extends AdItem implements Parcelable {

    @NonNull
    private final List<AdConfig> configs;

    VastAd(VastAdBuilder builder) {
        super(builder);
        configs = builder.configs;
    }

    @NonNull
    public List<AdConfig> getConfigs() {
        return configs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AdvertisingParserFactory.create().toJson(this).toString());
    }

    public static final Creator<VastAd> CREATOR = new Creator<VastAd>() {

        private VastAd readFromParcel(Parcel source) {
            AdConfigParser parser = AdvertisingParserFactory.create();
            VastAd result = null;
            String serializedCuePoint = source.readString();
            try {
                // The generic parser returns a base config, so the cast succeeds only when the
                // JSON describes a VastAd; a JSONException leaves the result null.
                result = (VastAd) parser.parseConfigFromString(serializedCuePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        public VastAd createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public VastAd[] newArray(int size) {
            return new VastAd[size];
        }
    };

    public static final class VastAdBuilder extends AdItemBuilder {

        @NonNull
        public List<AdConfig> configs;

        public VastAdBuilder() {
            // Repeats the IMA default that the parent builder constructor already set.
            this.adClientType = AdClientType.IMA;
        }

        /**
         * Returns VastAdBuilder rather than AdItemBuilder, so chained calls can still reach
         * create().
         */
        public VastAdBuilder withSettings(@NonNull AdSettings settings) {
            super.settings(settings);
            return this;
        }

        public VastAd create() {
            return new VastAd(this);
        }

        @Override
        public AdConfigBase build() {
            return create();
        }
    }

}
