/*
 * Holds one loaded ad response as a mutable bean: creative data (title, description, text, markup,
 * attachments, URLs), sizing and retry numbers, state flags, and the bids it came from. applyBid
 * links a chosen Bid and copies its status and ttl into the sizing fields. clone gives a copy with
 * its own text buffer. Through AdSource the response exposes format, token, rank, markup, extra
 * parameters and its best bid, the same view a Bid gives.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.BiddingAdPrice;
import media.MediaFile;
import util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdResponse implements Serializable, Cloneable, AdSource {
    /**
     * Title and description start as empty strings, but their setters accept null, so getTitle and
     * getDescription may later return null.
     */
    @Nullable
    private String title = "";
    @Nullable
    private String description = "";
    private int version = 1;
    private int status;
    /**
     * Starts at -1, as do bidRank, timestamp, latency and errorCode, and keeps that value until
     * its setter runs.
     */
    private int priority = -1;
    /**
     * Returned by getRank for the AdSource view; unlike Bid.getRank it does not come from a price
     * and changes only through setBidRank.
     */
    private int bidRank = -1;
    @Nullable
    private String token;
    @Nullable
    private String creativeId;
    @Nullable
    private String impressionUrl;
    private long timestamp = -1L;
    @Nullable
    private BiddingAdPrice markup;
    private long latency = -1L;
    private int errorCode = -1;
    @Nullable
    private String landingUrl;
    @NonNull
    private StringBuffer text = new StringBuffer();
    @Nullable
    private HashMap<String, Object> extraParameters;
    @Nullable
    private String adm;
    @Nullable
    private MediaFile[] attachments;
    @Nullable
    private ArrayList<String> urls;
    private int widthPx = 0;
    private int heightPx = 0;
    private int delay = 0;
    private int retries = 0;
    private boolean rewarded;
    private boolean cached;
    private boolean failed = false;
    private boolean muted;
    private boolean tracked = false;
    @Nullable
    private String adSource;
    /**
     * Default cache duration, and also the value setCacheDuration substitutes for zero or negative
     * input.
     */
    private long cacheDuration = 86400000L;
    @NonNull
    private AdFormat format = AdFormat.UNKNOWN;
    @Nullable
    private Bid bestBid;
    @Nullable
    private Bid[] bids;

    public AdResponse() {
    }

    /**
     * The buffer is cleared and refilled in place, so the text field keeps the same object
     * and only its contents are replaced.
     */
    public void setText(@NonNull String text) {
        this.text.delete(0, this.text.length());
        this.text.append(text);
    }

    /**
     * Records the bid as bestBid even when it is null, which clears any earlier one; getBid then
     * returns it. The bid's status is written to both widthPx and delay, and its ttl to both
     * heightPx and retries. Example: status 320 and ttl 50 give widthPx 320, delay 320, heightPx
     * 50, retries 50. Status 320 with ttl 0 changes none of them, so the earlier values stay.
     */
    public void applyBid(@Nullable Bid bid) {
        this.bestBid = bid;
        if (bid != null) {
            int status = bid.getStatus();
            int ttl = bid.getTtl();
            // The bid's values are taken over only when both are set
            if (status != 0 && ttl != 0) {
                this.setWidthPx(status);
                this.setDelay(status);
                this.setHeightPx(ttl);
                this.setRetries(ttl);
            }
        }

    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getRetries() {
        return this.retries;
    }

    public int getDelay() {
        return this.delay;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    public String getLandingUrl() {
        return this.landingUrl;
    }

    public int getHeightPx() {
        return this.heightPx;
    }

    public int getWidthPx() {
        return this.widthPx;
    }

    @Nullable
    public String getCreativeId() {
        return this.creativeId;
    }

    public long getCacheDuration() {
        return this.cacheDuration;
    }

    @Nullable
    public String getAdm() {
        return this.adm;
    }

    @Nullable
    public MediaFile[] getAttachments() {
        return this.attachments;
    }

    public boolean isTracked() {
        return this.tracked;
    }

    public boolean isRewarded() {
        return this.rewarded;
    }

    public boolean isFailed() {
        return this.failed;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUrls(@Nullable ArrayList<String> urls) {
        this.urls = urls;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    public void setImpressionUrl(@Nullable String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public void setMarkup(@Nullable BiddingAdPrice markup) {
        this.markup = markup;
    }

    public void setBids(@Nullable Bid[] bids) {
        this.bids = bids;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Override
    @NonNull
    public AdFormat getFormat() {
        return this.format;
    }

    @Override
    @Nullable
    public String getToken() {
        return this.token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Object.clone makes a shallow copy, so without the new buffer both objects would share one
     * text and setText on the copy would change the original. Other references (bids, bestBid,
     * attachments, urls, extraParameters, markup) stay shared between copy and original.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        AdResponse copy = (AdResponse) super.clone();
        copy.text = new StringBuffer(this.text);
        return copy;
    }

    @Override
    public int getRank() {
        return this.bidRank;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    @Override
    @Nullable
    public BiddingAdPrice getMarkup() {
        return this.markup;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setExtraParameters(@Nullable HashMap<String, Object> extraParameters) {
        this.extraParameters = extraParameters;
    }

    @Override
    @Nullable
    public HashMap<String, Object> getExtraParameters() {
        return this.extraParameters;
    }

    public void setFormat(@NonNull AdFormat format) {
        this.format = format;
    }

    @Override
    @Nullable
    public Bid getBid() {
        return this.bestBid;
    }

    public void setAdSource(@Nullable String adSource) {
        this.adSource = adSource;
    }

    public long getLatency() {
        return this.latency;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setBidRank(int bidRank) {
        this.bidRank = bidRank;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Nullable
    public ArrayList<String> getUrls() {
        return this.urls;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    @Nullable
    public String getImpressionUrl() {
        return this.impressionUrl;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Nullable
    public Bid[] getBids() {
        return this.bids;
    }

    public void setLandingUrl(@Nullable String landingUrl) {
        this.landingUrl = landingUrl;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    public void setHeightPx(int heightPx) {
        this.heightPx = heightPx;
    }

    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    @NonNull
    public String getText() {
        return this.text.toString();
    }

    public int getStatus() {
        return this.status;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Zero or negative durations are replaced by the default, e.g. 0 or -5 become 86400000 while
     * 5000 is kept as is.
     */
    public void setCacheDuration(long cacheDuration) {
        if (cacheDuration <= 0L) {
            cacheDuration = 86400000L;
        }

        this.cacheDuration = cacheDuration;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAdm(@Nullable String adm) {
        this.adm = adm;
    }

    @Nullable
    public String getAdSource() {
        return this.adSource;
    }

    public void setAttachments(@Nullable MediaFile[] attachments) {
        this.attachments = attachments;
    }

    /**
     * Splits the current title with StringUtils.split; the title starts as an empty string, but
     * setTitle can make it null before this runs.
     */
    @NonNull
    public String[] getTitleParts() {
        return StringUtils.split(this.title);
    }
}
