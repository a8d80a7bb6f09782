package ads.config2;

import android.os.Parcel;
import android.os.Parcelable;

import ad.json.AdScheduleSerializer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from AdConfigBuilder because the constructor is private. Equality looks at
 * placement and ids only. Linearity, sequence and extras play no part in it.
 */
public class AdConfig implements Parcelable {
    /**
     * A parcel holds one JSON string. writeToParcel and this creator must both use the
     * AdScheduleSerializer format.
     */
    public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
        /**
         * Read an AdConfig from the JSON string contained within the parcel
         *
         * @param parcel The parcel
         * @return The AdConfig generated from the parcel, or a default AdConfig if the JSON could not be parsed
         */
        private static AdConfig parseFromParcel(Parcel parcel) {
            AdScheduleSerializer adScheduleSerializer = new AdScheduleSerializer();


            String parcelItemString = parcel.readString();
            // Built before parsing so that a JSONException returns a default config instead of
            // null. The default has null ids and extras, LINEAR linearity, and placement reported
            // as "pre".
            AdConfig adConfig = new AdConfigBuilder().build();

            try {
                adConfig = adScheduleSerializer.parseAdFromString(parcelItemString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return adConfig;
        }

        @Override
        public final AdConfig createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public final AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };
    private static final AdType defaultLinearity = AdType.LINEAR;
    private final String placement;
    private final Integer sequence;
    private final List<String> ids;
    @NonNull
    private final AdType linearity;
    @Nullable
    private final Map<String, String> extras;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        // getPlacement never returns null, so an unset placement compares as "pre" and equals an
        // explicit "pre".
        AdConfig adConfig = (AdConfig) obj;

        // Placements must match
        if (this.getPlacement() != null && !this.getPlacement().equals(adConfig.getPlacement())) {
            return false;
        }

        // Ids are compared by size and membership, so order is ignored: [a, b] equals [b, a]. Null
        // ids only equal null ids.
        List<String> ids = this.getIds();
        List<String> otherIds = adConfig.getIds();
        if (ids == null || otherIds == null) {
            return ids == otherIds;
        }
        if (ids.size() != otherIds.size()) {
            return false;
        }

        // If any id is not in otherIds, return false
        for (String id : ids) {
            if (!otherIds.contains(id)) {
                return false;
            }
        }

        // Adconfig is now considered equal to otherAdConfig
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        AdScheduleSerializer adScheduleSerializer = new AdScheduleSerializer();

        // Anything toJson leaves out does not survive the round trip through createFromParcel.
        JSONObject adJSONObject = adScheduleSerializer.toJson(this);
        parcel.writeString(adJSONObject.toString());
    }

    private AdConfig(AdConfigBuilder adConfigBuilder) {
        this.ids = adConfigBuilder.ids;
        this.placement = adConfigBuilder.placement;
        this.linearity = adConfigBuilder.linearity;
        this.extras = adConfigBuilder.extras;
        this.sequence = adConfigBuilder.sequence;
    }

    @NonNull
    public AdType getLinearity() {
        return this.linearity;
    }

    @Nullable
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A string identifier describing the placement of the ad (pre, mid, post, or api)
     *
     * @return The placement string for the ad, "pre" if none was set
     */
    @NonNull
    public String getPlacement() {
        return placement != null ? placement : "pre";
    }

    /**
     * The location in a sequence of ads.
     * This is used to determine the position of the ad within a sequence of ads
     *
     * @return The sequence position for the ad
     */
    @Nullable
    public Integer getSequence() {
        return sequence;
    }

    public List<String> getIds() {
        return ids;
    }

    @Override
    public int hashCode() {
        return 31 * getPlacement().hashCode() + (ids != null ? ids.size() : 0);
    }

    /**
     * Every setter returns this for chaining. build() also works on an untouched builder.
     */
    public static class AdConfigBuilder {
        private String placement;
        private Integer sequence;
        private List<String> ids;
        /**
         * Starts as LINEAR, so getLinearity stays non-null unless setLinearity(null) is called.
         */
        private AdType linearity = defaultLinearity;
        @Nullable
        private Map<String, String> extras;

        public AdConfigBuilder() {
        }

        /**
         * Copies the varargs into a new ArrayList, so later changes to the array do not reach the
         * config. setIds, by contrast, stores the caller's list as given.
         */
        public AdConfigBuilder setIdsArray(String... idsArray) {
            ArrayList<String> idsList = new ArrayList<>();
            Collections.addAll(idsList, idsArray);
            this.ids = idsList;
            return this;
        }

        public AdConfigBuilder setLinearity(AdType linearity) {
            this.linearity = linearity;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }

        public AdConfigBuilder setExtras(@Nullable Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public AdConfigBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public AdConfigBuilder setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        public AdConfigBuilder setIds(List<String> ids) {
            this.ids = ids;
            return this;
        }
    }
}
