/*
 * Describes one playlist entry: metadata strings, media sources, text tracks, ad configs, at most
 * five GeoPoint entries, extras and playback options, all assembled by Builder. For a parcel, the
 * item is written as JSON from the PlaylistItemParserFactory parser, followed by extras as a
 * separate Parcelable. CREATOR reads them in the same order and then merges the extras back
 * through Builder. The only mutable field is imageUrl, which setImage changes.
 */
package app.playlist;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import com.google.android.exoplayer2.MediaItem;

import ad.json.PlaylistItemParser;
import ad.json.PlaylistItemParserFactory;
import ads.config2.AdConfig;
import dai.ImaDaiSettings;
import tracks.TextTrack;
import extras.ItemExtras;

public class PlaylistItem implements Parcelable {

    private static final Double DEFAULT_RATING = 0.0;
    /**
     * Value that getDuration reports when duration is null.
     */
    private static final Integer DEFAULT_DURATION = 0;

    public final String id;
    public final String title;
    public final String description;
    public final String category;
    public final String author;

    @Nullable
    public final Map<String, String> customParams;
    public final String link;
    /**
     * Left non-final so that setImage can replace it after construction.
     */
    public String imageUrl;
    public final List<MediaSource2> sources;
    public final List<TextTrack> tracks;
    public final List<AdConfig> adConfigs;
    /**
     * Holds at most five entries when built through the constructor; see the cap below.
     */
    public final List<GeoPoint> externalMetadata;
    public final Double rating;
    public final Integer duration;
    public final ItemExtras extras;
    public final ImaDaiSettings imaDaiSettings;
    public final String file;
    public final String feedId;
    public final String recommendations;
    /**
     * Plain double; it stays 0.0 when the builder never sets it.
     */
    public final double startTime;
    @Nullable
    public final Map<String, String> httpHeaders;
    @Nullable
    public final MediaItem.DrmConfiguration drmConfig;

    /**
     * Copies builder references directly, so lists and maps are shared with the builder rather
     * than copied.
     */
    PlaylistItem(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.link = builder.link;
        this.category = builder.category;
        this.author = builder.author;
        this.sources = builder.sources;
        this.tracks = builder.tracks;
        this.adConfigs = builder.adConfigs;
        this.customParams = builder.customParams;
        this.imaDaiSettings = builder.imaDaiSettings;
        this.rating = builder.rating;
        this.duration = builder.duration;
        // limit to 5 externalMetadata entries
        if (builder.externalMetadata != null && builder.externalMetadata.size() > 5) {
            Log.w("JWPlayer", "Only 5 External Metadata are allowed.  Ignoring any past the limit");
            externalMetadata = builder.externalMetadata.subList(0, 5);
        } else {
            this.externalMetadata = builder.externalMetadata;
        }
        this.extras = builder.extras;
        this.file = builder.file;
        this.feedId = builder.feedId;
        this.recommendations = builder.recommendations;
        this.startTime = builder.startTime;
        this.httpHeaders = builder.httpHeaders;
        this.drmConfig = builder.drmConfig;
    }

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Integer getDuration() {
        return duration != null ? duration : DEFAULT_DURATION;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the JSON string goes first and extras second, and readFromParcel reads
        // them in exactly that order.
        dest.writeString(PlaylistItemParserFactory.create().toJson(this).toString());
        // Extras are written as their own Parcelable, not inside the JSON.
        dest.writeParcelable(extras, flags);
    }

    @Nullable
    public List<GeoPoint> getExternalMetadata() {
        // May hold fewer entries than the builder received, because the constructor caps the list
        // at five.
        return externalMetadata;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public Map<String, String> getCustomParams() {
        return customParams;
    }

    @Nullable
    public ImaDaiSettings getImaDaiSettings() {
        return imaDaiSettings;
    }


    public static final Parcelable.Creator<PlaylistItem> CREATOR = new Parcelable.Creator<PlaylistItem>() {

        // Both values are read before parsing, so the parcel is consumed in full even when parsing
        // fails; on JSONException the method returns null and the extras already read are
        // discarded.
        private PlaylistItem readFromParcel(Parcel source) {
            PlaylistItemParser parser = PlaylistItemParserFactory.create();
            String serializedCuePoint = source.readString();
            // Uses the ItemExtras class loader so that the nested Parcelable can be instantiated.
            ItemExtras extras = source.readParcelable(ItemExtras.class.getClassLoader());
            PlaylistItem result = null;
            try {
                result = parser.parse(serializedCuePoint);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // Rebuilding through Builder replaces whatever extras the parser produced with the
            // parcelled ones, and it runs the constructor again, so the five-entry metadata cap is
            // applied again.
            return new PlaylistItem.Builder(result)
                    .extras(extras)
                    .build();
        }

        @Override
        public PlaylistItem createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };


    @Nullable
    public String getImage() {
        // Reflects any later setImage call, because imageUrl is not final.
        return imageUrl;
    }

    public ItemExtras getExtras() {
        return extras;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @NonNull
    public List<MediaSource2> getSources() {
        // Returns a fresh empty list when sources is null, so callers can iterate without a null
        // check, but anything added to that list is not stored on the item.
        return sources != null ? sources : new ArrayList<>();
    }

    @Nullable
    public String getId() {
        return id;
    }

    @NonNull
    public List<TextTrack> getTracks() {
        // Same null fallback as getSources: a new empty list that is not attached to the item.
        return tracks != null ? tracks : new ArrayList<>();
    }

    /**
     * Replaces the image url in place; it is the only setter on an item whose other fields are
     * final.
     */
    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Every setter stores its argument without validation and returns this for chaining; build()
     * works with any subset of fields set, and unset references stay null.
     */
    public static class Builder {

        private String id;
        private String title;
        private String description;
        private String category;
        private String author;
        @Nullable
        private Map<String, String> customParams;
        private String link;
        private String imageUrl;
        private List<MediaSource2> sources;
        private List<TextTrack> tracks;
        private List<AdConfig> adConfigs;
        private ItemExtras extras;
        @Nullable
        private List<GeoPoint> externalMetadata;
        @Nullable
        private ImaDaiSettings imaDaiSettings;
        /**
         * These are primitives, so an unset rating or duration becomes 0.0 or 0 in the built item.
         */
        private double rating;
        private int duration;
        private String file;
        private String feedId;
        private String recommendations;
        private double startTime;
        @Nullable
        private Map<String, String> httpHeaders;
        @Nullable
        private MediaItem.DrmConfiguration drmConfig;

        public Builder() {
        }

        /**
         * Starts from an existing item's values and shares its lists and maps. readFromParcel uses
         * it to attach extras, and callers can override any field before build().
         */
        public Builder(PlaylistItem other) {
            this.id = other.id;
            this.title = other.title;
            this.description = other.description;
            this.imageUrl = other.imageUrl;
            this.link = other.link;
            this.category = other.category;
            this.author = other.author;
            this.sources = other.sources;
            this.tracks = other.tracks;
            this.adConfigs = other.adConfigs;
            this.extras = other.extras;
            this.customParams = other.customParams;
            this.imaDaiSettings = other.imaDaiSettings;
            // Copies the list reference, so the new builder shares the item's externalMetadata
            // list; if that list is a subList view, it stays backed by the original list.
            this.externalMetadata = other.externalMetadata;
            // Unboxes the item's Double and Integer into the builder's primitives.
            this.rating = other.rating;
            this.duration = other.duration;
            this.file = other.file;
            this.feedId = other.feedId;
            this.recommendations = other.recommendations;
            this.startTime = other.startTime;
            this.httpHeaders = other.httpHeaders;
            this.drmConfig = other.drmConfig;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        public Builder sources(List<MediaSource2> sources) {
            this.sources = sources;
            return this;
        }

        public Builder rating(double rating) {
            this.rating = rating;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder tracks(List<TextTrack> tracks) {
            this.tracks = tracks;
            return this;
        }

        public Builder adConfigs(List<AdConfig> adConfigs) {
            this.adConfigs = adConfigs;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Accepts a list of any length; entries past the fifth are dropped when build() runs the
         * constructor.
         */
        public Builder externalMetadata(List<GeoPoint> externalMetadata) {
            this.externalMetadata = externalMetadata;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder customParams(Map<String, String> customParams) {
            this.customParams = customParams;
            return this;
        }

        public Builder imaDaiSettings(ImaDaiSettings imaDaiSettings) {
            this.imaDaiSettings = imaDaiSettings;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public Builder extras(ItemExtras extras) {
            this.extras = extras;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder feedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder recommendations(String recommendations) {
            this.recommendations = recommendations;
            return this;
        }

        public Builder startTime(double startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * Stored as given; passing null leaves httpHeaders null on the built item.
         */
        public Builder httpHeaders(Map<String, String> httpHeaders) {
            this.httpHeaders = httpHeaders;
            return this;
        }

    }
}
