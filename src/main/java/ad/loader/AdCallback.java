/*
 * Turns the HTTP response of a native ad request into either a parsed ad or an error for a
 * listener, and reports each outcome to an AdTracker. onResponse reads the body, parses it with
 * the time left before the deadline, picks an ad source for tracking and then calls onSuccess or
 * onFailure. onFailure handles transport errors. Both paths do nothing once the call is cancelled.
 */
package ad.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.sdk.bidding.AdFormat;
import ads.NativeAd;
import ads.NativeAdCallbacks;
import parsing.NativeAdParser;

import display.AdTracker;
import app.display.DisplayLogger;
import log.LoggerProvider;

import error.AdException;
import error.ApiException;
import error.InvalidResponseException;
import error.NoAdException;
import error.PlayerException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import http.Call;
import http.Callback;
import http.Response;
import http.ResponseBody;

class AdCallback implements Callback {

    private static final String TAG = "d";
    @NonNull
    private final Context context;

    @NonNull
    private final NativeAdCallbacks.Listener listener;

    /**
     * Absolute deadline in epoch milliseconds; onResponse subtracts the current time from it to
     * get the parser's time budget.
     */
    private final long timeoutAt;

    @NonNull
    private final AdTracker tracker;

    public AdCallback(@NonNull Context context, @NonNull NativeAdCallbacks.Listener listener, long timeoutAt, @NonNull AdTracker tracker) {
        this.context = context;
        this.listener = listener;
        this.timeoutAt = timeoutAt;
        this.tracker = tracker;
    }

    /**
     * Common end of every failure path: logs the exception text and passes the same exception to
     * the listener.
     */
    private void fail(Exception e) {
        LoggerProvider.get().error("Ad call failed with exception:" + e.toString());
        listener.onFailure(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        String json = null;
        try {
            // A cancelled call gets no tracking and no listener call here, and the finally block
            // still closes the response.
            if (call.isCanceled()) {
                return;
            }

            // Can be zero or negative once the deadline has passed; for example, timeoutAt 10,000
            // and a current time of 7,500 give 2,500 ms for the parser.
            final long remainingTime = timeoutAt - System.currentTimeMillis();
            ResponseBody body = response.body();

            // A missing body is treated like an empty one: parsing is skipped, ad stays null and
            // the no-ad branch tracks a zero-byte response.
            if (body != null) {
                json = body.string();
            } else {
                json = "";
            }
            NativeAd ad = null;
            if (json.length() > 0) {
                LoggerProvider.get().debug(TAG, "onSuccess:\n" + json);
                LoggerProvider.get().debug(TAG, "remainingTime:" + remainingTime);
                ad = NativeAdParser.parse(context, json, remainingTime, tracker);

                // when the parsed ad has no ttl, take it from the "X-SMRT-I" response header
                if (ad.getTtl() < 0) {
                    String ttl = response.headers().get("X-SMRT-I");
                    try {
                        // When the header is absent, parseInt receives null and throws
                        // NumberFormatException, which is swallowed, so the negative ttl stays.
                        ad.setTtl(Integer.parseInt(ttl));
                    } catch (NumberFormatException ignored) {
                        // nothing to set
                    }
                }
            }

            if (ad != null) {
                LoggerProvider.get().info("Ad call succeeded with response: " + json);
                // The source starts as DIRECT, becomes MEDIATION when at least one mediation ad is
                // present, and becomes RTB when extra parameters hold "rtb". RTB is checked last,
                // so it wins when both apply.
                int adSource = DisplayLogger.AdSource.DIRECT.getValue();

                if (ad.getMediationAds() != null && ad.getMediationAds().length > 0) {
                    adSource = DisplayLogger.AdSource.MEDIATION.getValue();
                }

                if (ad.getExtraParameters() != null && ad.getExtraParameters().get("rtb") != null) {
                    adSource = DisplayLogger.AdSource.RTB.getValue();
                }

                // The size is the JSON's byte length in the default charset. The response is
                // tracked before the listener gets the ad, and delivery is tracked after.
                tracker.trackResponse(ad, json.getBytes().length, DisplayLogger.AdSource.fromValue(adSource));
                listener.onSuccess(ad);
                tracker.trackDelivered(AdFormat.NATIVE, ad);
                return;
            }

            LoggerProvider.get().warning("There is no native ad to deliver on this placement. Please check the ad request parameters (in the loadAd method) and the ad programming on the manage interface.");
            tracker.trackResponse(null, json.getBytes().length, DisplayLogger.AdSource.NOAD);
            listener.onFailure(new NoAdException("No ad to deliver or invalid ad request parameters"));
        } catch (AdException e) {
            tracker.trackError(e, null, AdFormat.NATIVE);
            fail(e);
        } catch (JSONException e) {
            // The parser's message is kept inside a PlayerException, and the raw JSON goes to the
            // parse-error tracking.
            PlayerException exception = new PlayerException("The ad received is not a native ad. Check that your placement is correct and that your template is up to date. Error message: " + e.getMessage());
            tracker.trackResponse(null, json.getBytes().length, DisplayLogger.AdSource.UNKNOWN);
            tracker.trackParseError(exception, null, AdFormat.NATIVE, null, json);
            fail(exception);
        } catch (InvalidResponseException e) {
            tracker.trackResponse(null, json.getBytes().length, DisplayLogger.AdSource.UNKNOWN);
            fail(e);
        } catch (ApiException e) {
            tracker.trackResponse(null, json.getBytes().length, DisplayLogger.AdSource.UNKNOWN);
            tracker.trackApiError(e, AdFormat.NATIVE, null, DisplayLogger.AdSource.UNKNOWN, json);
            fail(e);
        } finally {
            // Runs on every path, including the early return for a cancelled call; an error from
            // close is ignored so it cannot replace the outcome already reported.
            try {
                response.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (call.isCanceled()) {
            return;
        }

        // A socket timeout is tracked as a generic error and any other IOException as a network
        // error; both then reach the listener through fail.
        if (e instanceof SocketTimeoutException) {
            tracker.trackError(e, null, null);
        } else {
            tracker.trackNetworkError(e, null, null);
        }
        fail(e);
    }
}
