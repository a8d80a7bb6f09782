/*
 * AdResponse subclass that adds a bidder name. The JSON constructor reads only bidderName and
 * rejects the element when that name is missing or empty.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class BidderAd extends AdResponse {
    @NonNull
    private String bidderName = "";

    public BidderAd() {
    }

    public BidderAd(@NonNull JSONObject ad) throws JSONException {
        // An absent name and an empty one both lead to the exception.
        String bidderName = ad.optString("bidderName", "");
        if (!bidderName.isEmpty()) {
            this.bidderName = bidderName;
        }

        else {
            throw new JSONException("Missing required bidderName in ad element");
        }
    }

    @NonNull
    public String getBidderName() {
        return this.bidderName;
    }
}
