/*
 * Sends ad requests built from an AdResult, reports them to an AdTracker and guards each one with
 * a timeout. Each load builds the request, enqueues a call whose callback passes the outcome to a
 * listener, and schedules a TimerTask with the same timeout. currentCall is shared by the
 * callbacks, the timer task and cancel, which all lock on the AdLoader instance. A callback or
 * timer task acts on currentCall only while it still holds its own call, so whichever of response
 * and timeout comes first decides what the listener sees.
 */
package ad.loader;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.sdk.bidding.AdFormat;
import ads.sdk.bidding.AdResult;
import ads.NativeAdCallbacks;

import app.core.AdSdk;
import display.AdTracker;
import log.LoggerProvider;
import timing.TimingSettings;

import error.AdException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import http.Call;
import http.CallFactory;
import http.Request;
import http.Response;

public class AdLoader {

    @NonNull
    private Context context;

    @NonNull
    private RequestBuilder requestBuilder;

    /**
     * A single Timer, with one background thread, runs the timeout tasks of every load. Tasks are
     * never cancelled; each one drops itself when its call is no longer current.
     */
    @NonNull
    private Timer timer = new Timer();

    /**
     * Used to cancel the ad call.
     */
    @Nullable
    private Call currentCall;

    /**
     * When null, each load falls back to AdSdk.getHttpClient().
     */
    @Nullable
    private CallFactory callFactory;

    @NonNull
    private AdTracker tracker = new AdTracker();
    private static final String TAG = "c";

    public AdLoader(@NonNull Context context) {
        this.context = context;
        requestBuilder = new RequestBuilder(context);
    }

    /**
     * After this, the pending timer task finds currentCall null and does nothing, and AdCallback
     * returns early on cancelled calls, so no listener is told.
     */
    public synchronized void cancel() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    public synchronized void loadAd(@NonNull final AdResult adResult, @NonNull final com.smartadserver.android.library.ui.b_2.g0_2 listener, @NonNull AdFormat mediationFormat) {
        Pair<Request, String> buildResponse = requestBuilder.build(adResult);

        Request request = buildResponse.first;
        LoggerProvider.get().info("Will load ad from URL: " + request.url().toUrl());

        final CallFactory callFactory = this.callFactory == null ? AdSdk.getHttpClient() : this.callFactory;

        tracker.trackRequest(adResult.getAdUnit(), adResult.getFormat(), "" + request.url().toUrl(), buildResponse.second, adResult.isLoaded());

        // Replaces any previous call without cancelling it. That older call's callbacks then leave
        // currentCall alone, and its timer task is dropped.
        currentCall = callFactory.newCall(request);
        // The callback's deadline is the current time plus the timeout, the same delay the timer
        // task is given below.
        AdCallCallback callback = new AdCallCallback(context, listener, System.currentTimeMillis() + TimingSettings.instance().getTimeout(), tracker, mediationFormat) {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Running the base callback under the loader's lock keeps the timer task from
                // cancelling and reporting a timeout halfway through. Clearing currentCall
                // afterwards makes this call's timer task drop itself, and the identity check
                // leaves any newer call untouched.
                synchronized (AdLoader.this) {
                    super.onResponse(call, response);
                    if (currentCall == call) {
                        currentCall = null;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                synchronized (AdLoader.this) {
                    super.onFailure(call, e);
                    if (currentCall == call) {
                        currentCall = null;
                    }
                }
            }
        };

        currentCall.enqueue(callback);

        final long timeoutMillis = TimingSettings.instance().getTimeout();
        final Call timerCall = currentCall;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AdLoader.this) {
                    // Fires only while this task's call is still the current one and has not been
                    // cancelled; otherwise a callback or cancel() has already finished with it.
                    if (timerCall == currentCall && !currentCall.isCanceled()) {
                        // Current ad call has not completed after the timer has exceeded
                        // This check allows to track a timeout error only if the end of the
                        // call is not already tracked
                        LoggerProvider.get().debug(getTag(), "Cancelling ad call");
                        // The call is cancelled before the timeout is reported, so a late result
                        // reaching a callback that checks isCanceled, as AdCallback does, reports
                        // nothing.
                        currentCall.cancel();
                        AdException adException = new AdException("Ad request timeout (" + timeoutMillis + " ms)");
                        listener.b(adException);
                        tracker.trackError(adException, adResult.getAdUnit(), adResult.getFormat());
                    } else {
                        LoggerProvider.get().debug(getTag(), "Cancel timer dropped");
                    }
                }
            }
        }, timeoutMillis);
    }

    /**
     * Same flow as loadAd, but it uses an AdCallback that parses a native ad and a
     * NativeAdCallbacks listener, and passes false instead of adResult.isLoaded() to trackRequest.
     */
    public synchronized void loadNativeAd(@NonNull final AdResult adResult, final NativeAdCallbacks.Listener listener) {
        final Pair<Request, String> buildResponse = requestBuilder.build(adResult);

        final Request request = buildResponse.first;
        LoggerProvider.get().info("Will load native ad from URL: " + request.url().toUrl());

        tracker.trackRequest(adResult.getAdUnit(), adResult.getFormat(), "" + request.url().toUrl(), buildResponse.second, false);

        final CallFactory callFactory;
        if (this.callFactory == null) {
            callFactory = AdSdk.getHttpClient();
        } else {
            callFactory = this.callFactory;
        }
        currentCall = callFactory.newCall(request);
        AdCallback callback = new AdCallback(context, listener, System.currentTimeMillis() + TimingSettings.instance().getTimeout(), tracker) {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                synchronized (AdLoader.this) {
                    super.onResponse(call, response);
                    if (currentCall == call) {
                        currentCall = null;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                synchronized (AdLoader.this) {
                    super.onFailure(call, e);
                    if (currentCall == call) {
                        currentCall = null;
                    }
                }
            }
        };

        currentCall.enqueue(callback);

        final long timeoutMillis = TimingSettings.instance().getTimeout();
        final Call timerCall = currentCall;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AdLoader.this) {
                    // Together with AdCallback's early return on cancelled calls, this check means
                    // the listener gets at most one of success, failure or timeout for each call.
                    if (timerCall == currentCall && !currentCall.isCanceled()) {
                        // Current ad call has not completed after the timer has exceeded
                        // This check allows to track a timeout error only if the end of the
                        // call is not already tracked
                        LoggerProvider.get().debug(getTag(), "Cancelling ad call");
                        currentCall.cancel();
                        AdException adException = new AdException("Ad request timeout (" + timeoutMillis + " ms)");
                        listener.onFailure(adException);
                        tracker.trackError(adException, adResult.getAdUnit(), adResult.getFormat());
                    } else {
                        LoggerProvider.get().debug(getTag(), "Cancel timer dropped");
                    }
                }
            }
        }, timeoutMillis);
    }

    /**
     * Tag for the timer tasks' log lines, reached through this static method from the anonymous
     * tasks.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Delegates to the request builder, not to the TimingSettings value that the timer tasks use.
     */
    public long getTimeoutMillis() {
        return requestBuilder.getTimeoutMillis();
    }
}
