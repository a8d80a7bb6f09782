/*
 * Bundles the outcome of one ad load for an ad unit: the unit and its id, the raw JSON, the
 * format, whether it loaded or came from cache, any error, and request and session identifiers.
 * Everything is fixed by the constructor except json, which setJson can replace.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import errors.AdError;

import org.json.JSONObject;

public class AdResult {
    @NonNull
    private AdUnit adUnit;
    @NonNull
    private String adUnitId;
    @Nullable
    private AdFormat format;
    @Nullable
    private JSONObject json;
    @Nullable
    private AdError error;
    private boolean loaded;
    private boolean fromCache;
    @Nullable
    private String requestId;
    @Nullable
    private String sessionToken;

    /**
     * Stores values as given with no checks, so loaded and error are independent. A result can be
     * marked loaded and still carry an error, and format may be null.
     */
    public AdResult(@NonNull String adUnitId, @NonNull AdUnit adUnit, @Nullable JSONObject json, @Nullable AdFormat format, boolean loaded, @Nullable AdError error, boolean fromCache, @Nullable String requestId, @Nullable String sessionToken) {
        this.adUnitId = adUnitId;
        this.adUnit = adUnit;
        this.json = json;
        this.format = format;
        this.loaded = loaded;
        this.error = error;
        this.fromCache = fromCache;
        this.requestId = requestId;
        this.sessionToken = sessionToken;
    }

    @NonNull
    public AdUnit getAdUnit() {
        return this.adUnit;
    }

    @NonNull
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Nullable
    public AdError getError() {
        return this.error;
    }

    @Nullable
    public String getRequestId() {
        return this.requestId;
    }

    @Nullable
    public AdFormat getFormat() {
        return this.format;
    }

    @Nullable
    public JSONObject getJson() {
        return this.json;
    }

    @Nullable
    public String getSessionToken() {
        return this.sessionToken;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setJson(@Nullable JSONObject json) {
        this.json = json;
    }
}
