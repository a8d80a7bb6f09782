/*
 * Sends tracking pixel URLs as OkHttp GET requests and queues retryable ones until the network
 * returns. getInstance keeps one shared manager, which registers a connectivity broadcast receiver
 * on the application context; each broadcast calls sendPendingPixels, which drains the queue while
 * a connection exists. send encodes square brackets and gives retryable pixels an expiry one day
 * ahead, or -1 otherwise; it then flushes the queue and sends, or queues the pixel. A failed
 * retryable call goes back in the queue unless it was refused for cleartext.
 */
package pixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Will try to call pixel several time in caser of pixel call failure.
 * Pixel call failure can occur if there is no internet.
 */
public class PixelManager implements PixelSender {
    private final static String TAG = "c";
    OkHttpClient client;
    // in milliseconds
    private long retryDelay = TimeUnit.DAYS.toMillis(1);
    /**
     * FIFO queue of waiting pixels, changed only through the synchronized addPending and
     * pollPending.
     */
    private ArrayList<PendingPixel> pendingPixels;
    /**
     * Application context; while it is null, send and sendPendingPixels do nothing.
     */
    private Context context;
    private BroadcastReceiver receiver;
    private static PixelManager instance;

    public PixelManager(@NonNull Context context, @NonNull OkHttpClient client) {
        this.client = client;
        pendingPixels = new ArrayList<>();

        registerConnectivityReceiver(context);
    }

    private synchronized void registerConnectivityReceiver(Context context) {

        // Returns early when already attached to this application context, so the same receiver is
        // not registered twice.
        if (context.getApplicationContext() == this.context)
            return;

        if (this.context != null && receiver != null) {
            try {
                // Android throws IllegalArgumentException if the receiver was not registered
                // there; that case is swallowed.
                this.context.unregisterReceiver(receiver);
                Logger.getInstance().debug(TAG, "UN-REGISTER for context " + this.context);
            } catch (IllegalArgumentException e) {
                // attempt to unregister a filter that was not registered
            }
        }

        this.context = context.getApplicationContext();

        // The receiver is created once and reused when the context changes.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    sendPendingPixels();
                }
            };
        }

        if (this.context != null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(receiver, filter);

            Logger.getInstance().debug(TAG, "attach to context " + this.context);
        }
    }

    private void sendPixel(PendingPixel pending) {

        final String url = pending.url;
        final long expiry = pending.expiry;

        // Pixels with expiry -1 never expire; others are dropped silently once past it, e.g. one
        // queued at time T with the one-day delay is discarded after T plus 24 hours.
        if (expiry == -1 || expiry > System.currentTimeMillis()) {

            try {
                Request request = new Request.Builder().url(url).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // Only retryable pixels (positive expiry) go back in the queue, to be sent
                        // on the next broadcast or send call; a cleartext refusal would fail the
                        // same way again, so it is dropped.
                        if (expiry > 0 && !isCleartextError(e)) {
                            Logger.getInstance().debug(TAG, "Pixel call fail. Will retry to call url later :" + url);
                            addPending(pending);
                        } else {
                            Logger.getInstance().debug(TAG, "Pixel call fail. Retry not allowed:" + url);
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        if (response.isSuccessful()) {
                            Logger.getInstance().debug(TAG, "Successfully called URL: " + url);
                        } else if (response.code() == 404) {
                            Logger.getInstance().debug(TAG, "Dropped URL because of 404 error: " + url);
                        } else {
                            // on error
                            onFailure(call, new IOException());
                        }
                        try {
                            // Closing the response releases its connection.
                            response.close();
                        } catch (Exception e) {
                            // some unknown exception
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                // Request.Builder.url throws IllegalArgumentException for a malformed URL; such a
                // pixel is dropped.
                Logger.getInstance().debug(TAG, "Illegal pixel url:" + url);
            }
        }
    }

    @NonNull
    public synchronized static PixelManager getInstance(@Nullable Context context) {

        // A null context can only fetch an existing instance; if none exists yet, this throws.
        if (context != null) {
            if (instance == null) {
                instance = new PixelManager(context, new OkHttpClient());
            } else if (instance.context == null) {
                // Reattaches the receiver when an earlier registration ended with no application
                // context.
                instance.registerConnectivityReceiver(context);
            }
        }

        if (instance == null)
            throw new IllegalStateException("Pixel manager is null and was not properly initialized");

        return instance;
    }

    private synchronized void addPending(PendingPixel pending) {
        pendingPixels.add(pending);
    }

    @Override
    public synchronized void send(@Nullable String url, boolean retry) {

        if (url == null)
            return;

        // percent-encode square brackets
        url = url.replace("[", "%5B");
        // Example: a?x=[A] becomes a?x=%5BA%5D.
        url = url.replace("]", "%5D");

        if (context == null)       // cannot send the pixel
            return;

        // Retryable pixels expire retryDelay (one day) after this call; -1 marks a pixel that is
        // tried once.
        long expiry = retry ? System.currentTimeMillis() + retryDelay : -1;

        PendingPixel pending = new PendingPixel(url, expiry);

        if (hasConnection()) {
            // Flushing first sends older queued pixels ahead of this one.
            sendPendingPixels();  // flush the queue first
            sendPixel(pending);
        } else if (retry) {
            addPending(pending);   // send when connection is available
        }
    }

    /*
     * Checks the pending urls
     */
    public synchronized void sendPendingPixels() {
        if (context == null)
            return;

        // Stops when remove(0) throws on an empty queue or the connection drops. Failure callbacks
        // need this object's lock to re-queue, so they wait until this loop ends and cannot refill
        // the queue during it.
        while (hasConnection()) {
            try {
                PendingPixel pixel = pollPending();
                sendPixel(pixel);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
    }

    private synchronized PendingPixel pollPending() {
        return pendingPixels.remove(0);
    }

    /**
     * Queries network state anew on each call, using the stored context; protected, so a subclass
     * may override it.
     */
    protected boolean hasConnection() {
        return new AppUtils(context).isNetworkAvailable();
    }

    /**
     * True only for an UnknownServiceException whose message begins with "cleartext", ignoring
     * case.
     */
    boolean isCleartextError(IOException e) {
        return (
                e instanceof UnknownServiceException
                        &&
                        e.getMessage() != null &&
                        e.getMessage().toLowerCase().
                                startsWith("cleartext")
        );
    }

    /**
     * Queued entry: the URL plus its expiry in epoch milliseconds, or -1 for none.
     */
    private static class PendingPixel implements Serializable {
        private String url;
        private long expiry;

        public PendingPixel(String url, long expiry) {
            this.url = url;
            this.expiry = expiry;
        }

    }
}
