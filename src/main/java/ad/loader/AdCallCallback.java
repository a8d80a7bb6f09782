package ad.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.sdk.bidding.AdFormat;
import ads.sdk.bidding.AdResponse;

import display.AdTracker;
import app.display.DisplayLogger;

import error.AdLoadException;
import error.AdParseException;
import error.AdRequestException;
import error.ApiException;
import error.NoAdException;

import parsing.AdResponseParser;

import util.LoggerProvider;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * OkHttp callback that turns an ad call response into an AdResponse for the listener, logging
 * every outcome through the tracker.
 */
class AdCallCallback implements Callback {


    private static final String LOG_TAG = "b";

    /**
     * The ad call deadline, in UNIX epoch time (unit millis).
     */
    private long deadline;

    /**
     * Ad manager side ad call result listener
     */
    @NonNull
    private com.smartadserver.android.library.ui.b_2.g0_2 listener;

    /**
     * Tracks ad call results and errors
     */
    @NonNull
    private AdTracker tracker;

    /**
     * Ad view context
     */
    @NonNull
    private Context context;

    /**
     * Ad format passed on to the response parser
     */
    @NonNull
    private AdFormat responseFactory;

    /**
     * Class constructor
     *
     * @param context        Ad view context
     * @param eventListener  Ad call result listener
     * @param deadline       Ad call deadline, in UNIX epoch time (unit millis)
     * @param adTracker      Tracks ad call results and errors
     * @param responseParser Ad format passed on to the response parser
     */
    public AdCallCallback(@NonNull Context context, @NonNull com.smartadserver.android.library.ui.b_2.g0_2 eventListener, long deadline,
                          @NonNull AdTracker adTracker, @NonNull AdFormat responseParser) {
        this.context = context;
        this.listener = eventListener;
        this.deadline = deadline;
        this.tracker = adTracker;
        this.responseFactory = responseParser;
    }

    /**
     * Ad call failure management
     *
     * @param exception exception describing the error
     */
    private void reportFailure(Exception exception) {
        LoggerProvider.getLogger().error("Ad call failed with exception: " + exception.toString());
        listener.b(exception);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        String adResponseString = null;
        try {
            // If the call has been canceled, do not continue.
            if (call.isCanceled()) return;
            // Computed before the body is read, so the parser receives the time left at arrival,
            // which may already be negative.
            long remainingTime = deadline - System.currentTimeMillis();

            ResponseBody responseBody = response.body();
            // Set to empty before reading so the catch blocks can take its byte length even when
            // no body was read.
            adResponseString = "";
            if (null != responseBody) {
                adResponseString = responseBody.string();
            }

            AdResponse adResponse = null;
            // An empty or absent body skips parsing and leaves adResponse null, which is reported
            // as a no-ad result.
            if (adResponseString.length() > 0) {
                LoggerProvider.getLogger().debug(LOG_TAG, "onSuccess:\n" + adResponseString);
                LoggerProvider.getLogger().debug(LOG_TAG, "remainingTime:" + remainingTime );

                adResponse = AdResponseParser.parse(adResponseString,remainingTime, tracker, responseFactory);

                // A negative rank means the body carried none; the header value is used instead
                // when present.
                if (adResponse.getRank() < 0){
                    // try to get the bid rank of the response in header if available
                    String bidRankString = response.headers().get("X-SMRT-I");
                    try{
                        // parseInt throws NumberFormatException for a null or non-numeric header,
                        // which leaves the parsed rank unchanged.
                        int intBidRank = Integer.parseInt(bidRankString);
                        adResponse.setBidRank(intBidRank);
                    }catch(NumberFormatException e) {
                        // no valid bid rank in the header, keep the response's own
                    }
                }
            }

            if (null != adResponse){
                LoggerProvider.getLogger().info("Ad call succeeded with response: " + adResponseString);

                // Determine the ad source: direct by default, mediation if there are bids, RTB if flagged in the extra parameters
                int insightTypeInt = DisplayLogger.AdSource.DIRECT.getValue();
                // RTB is checked after mediation, so an "rtb" extra parameter overrides the
                // mediation source even when bids exist.
                if (adResponse.getBids() != null && adResponse.getBids().length > 0){
                    insightTypeInt = DisplayLogger.AdSource.MEDIATION.getValue();
                }
                if (adResponse.getExtraParameters()!=null){
                    Object rtb = adResponse.getExtraParameters().get("rtb");
                    if (rtb != null){
                        insightTypeInt = DisplayLogger.AdSource.RTB.getValue();
                    }
                }

                // The size logged is the UTF-8 byte count of the body in the platform default
                // charset, not its character count.
                tracker.logAdCallResult(adResponse, adResponseString.getBytes().length, DisplayLogger.AdSource.fromValue(insightTypeInt));

                listener.a(adResponse);

            }else{
                LoggerProvider.getLogger().warning("There is no ad to deliver on this placement. Please check tha ad request parameters (in the loadAd method) and the ad programming on the manage interface.");
                tracker.logAdCallResult(null, adResponseString.getBytes().length, DisplayLogger.AdSource.NOAD);
                listener.b(new NoAdException("No ad to deliver or invalid ad request parameters"));
            }
        } catch (AdLoadException ad) {
            // AdLoadException is logged as a timeout rather than as a call result.
            tracker.logTimeout(ad, null, null);
            reportFailure(ad);
        } catch (JSONException jsonException) {
            // Data transfer format parse exception
            AdParseException ex = new AdParseException("An error occurred when parsing JSON ad content. " + jsonException.getMessage());

            // The body is logged with the parse error for inspection.
            tracker.logAdCallResult(null,adResponseString.getBytes().length, DisplayLogger.AdSource.UNKNOWN);
            tracker.logParseError(ex, null, null, null, adResponseString);
            reportFailure(ex);
        } catch (ApiException ex) {
            tracker.logAdCallResult(null,adResponseString.getBytes().length, DisplayLogger.AdSource.UNKNOWN);
            // API error
            tracker.logApiError(ex, responseFactory, null, DisplayLogger.AdSource.UNKNOWN, adResponseString);
            reportFailure(ex);
        } catch(AdRequestException ex){
            tracker.logAdCallResult(null,adResponseString.getBytes().length, DisplayLogger.AdSource.UNKNOWN);
            // request exception
            reportFailure(ex);
        }finally {
            // always close the response
            try {
                // Closed in finally so the connection is released on every path, including the
                // early return for a canceled call; close errors are ignored.
                response.close();
            } catch (Exception e) {
                //nothing to do
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // If the call has been canceled, do not continue.
        if (!call.isCanceled()) {
            // Timeouts are tracked separately from other network errors, but both reach the
            // listener the same way.
            if (e instanceof SocketTimeoutException){
                tracker.logTimeout(e, null, null);
            }else{
                tracker.logNetworkError(e, null, null);
            }

            reportFailure(e);
        }
    }


}
