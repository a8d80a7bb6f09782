/*
 * Packs a bid's amount and currency into a JSON object once, at construction, and exposes it as
 * the node's data under the type "bidding".
 */
package veltero;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.logs.EventNode;
import logging.Logger;

/**
 * Log Node representing the log of a bid event
 *
 */
public class BiddingLogNode extends EventNode {

    @Nullable
    private JSONObject json = null;

    public BiddingLogNode(double amount, @NonNull String currency) {
        Map<String, Object> data = new HashMap<>();
        data.put("amount", amount);
        data.put("currency", currency);
        // If toSortedJson throws or returns an empty object, json stays null. getData then returns
        // null rather than a partial object, so callers must check for null.
        try {
            JSONObject json = toSortedJson(data);
            if (json.length() > 0) {
                this.json = json;
            }
        } catch (JSONException e) {
            Logger.getInstance().debug("SASLogBiddingNode", "Error while creating the SASLogBiddingNode");
        }
    }

    @Nullable
    @Override
    public JSONObject getData() {
        return json;
    }

    @NonNull
    @Override
    public String getType() {
        return "bidding";
    }
}
