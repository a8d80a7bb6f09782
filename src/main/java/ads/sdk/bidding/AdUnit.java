/*
 * Describes one ad placement by app id, placement id, zone id, subtype, variant and a master flag,
 * and defines a set of predefined units. The constructor builds a slash-joined key from these
 * fields once. equals, hashCode and toString all use only that key, so two units built from the
 * same values are interchangeable as map keys. extraData, url and revision also feed the key, but
 * keep their initial values within this class.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.Map;

public class AdUnit {
    public static final AdUnit PLACEMENT_663262;
    public static final AdUnit PLACEMENT_663530;
    public static final AdUnit PLACEMENT_977588;
    public static final AdUnit PLACEMENT_663531;
    public static final AdUnit PLACEMENT_663264;
    public static final AdUnit PLACEMENT_977590;
    public static final AdUnit PLACEMENT_977595;
    public static final AdUnit REWARDED_VIDEO_795153;
    public static final AdUnit PLACEMENT_977584;
    public static final AdUnit PLACEMENT_977585;
    public static final AdUnit PLACEMENT_720265;
    public static final AdUnit PLACEMENT_977587;
    public static final AdUnit PLACEMENT_692588;
    public static final AdUnit BANNER_INAPP_BIDDING;
    public static final AdUnit INTERSTITIAL_INAPP_BIDDING;
    public static final AdUnit REWARDED_INAPP_BIDDING;
    @Nullable
    private Map<Object, Object> extraData = null;
    private long zoneId;
    private long appId;
    @NonNull
    private String key = "";
    @NonNull
    private String placementId;
    @Nullable
    private final String subtype;
    private long revision = -1L;
    @Nullable
    private URL url = null;
    private boolean master;
    @Nullable
    private final String variant;

    /**
     * Short form: no variant, and master set to true.
     */
    public AdUnit(long appId, @NonNull String placementId, long zoneId, @Nullable String subtype) {
        this(appId, placementId, zoneId, subtype, null, true);
    }

    public AdUnit(long appId, @NonNull String placementId, long zoneId, @Nullable String subtype, @Nullable String variant, boolean master) {
        this.appId = appId;
        this.placementId = placementId;
        this.zoneId = zoneId;
        this.subtype = subtype;
        this.master = master;
        this.variant = variant;
        this.buildKey();
    }

    /**
     * Must run after every field it reads is set, which is why the constructor calls it last. A
     * field changed later would leave the key, and with it equals and hashCode, out of date.
     */
    private void buildKey()
    {
        // Example: PLACEMENT_663262 gives 104808/-1/663262/15140//master, where the empty subtype
        // leaves an empty segment. A null subtype would be appended as the text null, and a
        // non-null variant adds one more segment.
        this.key = new StringBuilder().append(this.appId).append("/").append(this.revision).append("/").append(this.placementId).append("/").append(this.zoneId).append("/").append(this.subtype).append("/").append(this.master ? "master" : "slave").append(this.variant != null ? "/" + this.variant : "").append(this.extraData != null ? "/" + this.extraData.toString() : "").append(this.url != null ? "/" + this.url.toString() : "").toString();
    }

    static {
        // The three in-app bidding units share app, placement and zone ids and differ only in
        // subtype, which is enough to give them distinct keys and make them unequal.
        PLACEMENT_663262 = new AdUnit(104808L, "663262", 15140L, "", (String) null, true);
        PLACEMENT_663530 = new AdUnit(104808L, "663530", 15140L, "", (String) null, true);
        PLACEMENT_977588 = new AdUnit(104808L, "977588", 15140L, "", (String) null, true);
        PLACEMENT_663531 = new AdUnit(104808L, "663531", 15140L, "", (String) null, true);
        PLACEMENT_663264 = new AdUnit(104808L, "663264", 12167L, "", (String) null, true);
        PLACEMENT_977590 = new AdUnit(104808L, "977590", 12167L, "", (String) null, true);
        PLACEMENT_977595 = new AdUnit(104808L, "977595", 12167L, "", (String) null, true);
        REWARDED_VIDEO_795153 = new AdUnit(104808L, "795153", 12167L, "rewardedvideo", (String) null, true);
        PLACEMENT_977584 = new AdUnit(104808L, "977584", 15140L, "", (String) null, true);
        PLACEMENT_977585 = new AdUnit(104808L, "977585", 15140L, "", (String) null, true);
        PLACEMENT_720265 = new AdUnit(104808L, "720265", 15140L, "", (String) null, true);
        PLACEMENT_977587 = new AdUnit(104808L, "977587", 15140L, "", (String) null, true);
        PLACEMENT_692588 = new AdUnit(104808L, "692588", 15140L, "", (String) null, true);
        BANNER_INAPP_BIDDING = new AdUnit(104808L, "1160279", 85867L, "banner-inapp-bidding", (String) null, true);
        INTERSTITIAL_INAPP_BIDDING = new AdUnit(104808L, "1160279", 85867L, "interstitial-inapp-bidding", (String) null, true);
        REWARDED_INAPP_BIDDING = new AdUnit(104808L, "1160279", 85867L, "rewarded-inapp-bidding", (String) null, true);
    }


    /**
     * Equality is by key alone, so two separately built units with identical constructor arguments
     * are equal.
     */
    @Override
    public boolean equals(Object other) {
        boolean equal;
        if (other instanceof AdUnit) {
            AdUnit unit = (AdUnit) other;
            equal = this.key.equals(unit.key);
        } else {
            equal = false;
        }

        return equal;
    }

    @Nullable
    public URL getUrl()
    {
        return this.url;
    }

    public long getZoneId() {
        return this.zoneId;
    }

    @Nullable
    public String getSubtype() {
        return this.subtype;
    }

    @Nullable
    public Map<Object, Object> getExtraData() {
        return this.extraData;
    }

    public long getRevision() {
        return this.revision;
    }

    @NonNull
    public String getPlacementId() {
        return this.placementId;
    }

    public long getAppId() {
        return this.appId;
    }

    @Nullable
    public String getVariant() {
        return this.variant;
    }

    /**
     * Hashes the same key that equals compares, so equal units land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    public boolean isMaster() {
        return this.master;
    }

    /**
     * Returns false for a null or empty placementId; every predefined unit has a non-empty one.
     */
    public boolean hasPlacementId() {
        String placementId = this.placementId;
        boolean hasId;
        if (placementId != null && !placementId.isEmpty()) {
            hasId = true;
        } else {
            hasId = false;
        }

        return hasId;
    }

    /**
     * Returns the key, so the text shown for a unit is exactly what equals compares.
     */
    @Override
    @NonNull
    public String toString() {
        return this.key;
    }
}
