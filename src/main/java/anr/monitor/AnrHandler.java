/*
 * Watches the main thread for stalls from a background thread and saves a stack-text report when
 * one is found. Construction registers with the ConfigManager and sends every report held in the
 * saved-reports map to the Kusto handler. Once onReady is called and the disableAnrHandler flag is
 * not true, the thread starts. Each loop posts a no-op task at the front of the main queue and
 * sleeps five seconds. If the task is still queued after the wait, the loop saves one thread's
 * trace under the current time and stops.
 */
package anr.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.session2.AppContextProvider;
import app.session2.SessionCallback;

import com.taboola.android.Taboola;
import com.taboola.android.global_components.network.handlers.TBLKustoHandler;
import com.taboola.android.utils.e_2;
import com.taboola.android.utils.h_2;
import com.taboola.android.utils.o_2;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import config.ConfigManager;

import reports.KustoReport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnrHandler extends Thread implements SessionCallback {
    private ConfigManager config;
    private static final String TAG = AnrHandler.class.getSimpleName();

    private final Handler mainHandler;

    /**
     * Wait in milliseconds between posting the probe and checking it, so a main thread blocked for
     * 5 s counts as stalled.
     */
    private static final int MILLISECONDS_TO_WAIT = 5000;

    private final Runnable idleTask;
    private boolean stopped = false;

    public AnrHandler(ConfigManager config) {
        this.config = config;
        config.addListener(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // No-op task posted to the main looper to probe whether it is responsive
        idleTask = new Runnable() {
            @Override
            public void run() {

            }
        };
        // Reports saved by an earlier detection are sent as soon as a handler is built, since this
        // is the only caller of sendSavedReports.
        sendSavedReports();
    }

    private void sendToKusto(final String fileName, final String data) {
        KustoReport kustoReport = new KustoReport(data, fileName);
        TBLKustoHandler kustoHandler = Taboola.getTaboolaImpl().getNetworkManager().getKustoHandler();
        if (kustoHandler != null) {
            kustoHandler.sendEventToKusto(kustoReport, new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError error) {
                    h_2.a(TAG, "TBLANRHandler | reportFailureToKusto() | Fetch failure, error: " + error);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    h_2.a(TAG, "TBLANRHandler | reportSuccessToKusto() | Fetch success, response: " + response);
                }
            });
        } else {
            h_2.b(TAG, "TBLANRHandler | TBLKustoHandler is null when trying to send a report");
        }
    }

    private void saveReport(final String fileName, final String data) {
        Context context = (AppContextProvider.getInstance().getContext());
        if (context != null) {
            final HashMap<String, String> savedReports = o_2.b(context);
            // An existing key keeps its first report, and keys are millisecond timestamps, so a
            // second report from the same millisecond is discarded.
            if (!savedReports.containsKey(fileName)) {
                savedReports.put(String.valueOf(fileName), data);
                o_2.x(context, savedReports);
            }
        } else {
            h_2.b(TAG, "TBLANRHandler | Failed saving report since context is null");
        }
    }

    private void sendSavedReports() {
        Context context = (AppContextProvider.getInstance().getContext());
        if (context != null) {
            HashMap<String, String> reports = o_2.b(context);
            Iterator<Map.Entry<String, String>> iterator = reports.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> report = iterator.next();
                sendToKusto(report.getKey(), report.getValue());
                // Each entry is removed right after its send is issued, whatever the send's
                // outcome or a missing Kusto handler, so the map handed to o_2.x at the end is
                // empty.
                iterator.remove();
            }
            o_2.x(context, reports);
        } else {
            h_2.b(TAG, "TBLANRHandler | Failed sending report since context is null");
        }
    }

    @Override
    public void onReady() {
        // Unregisters before starting, since Thread.start throws IllegalThreadStateException if
        // called a second time.
        config.removeListener(this);
        if (isAnrHandlerEnabled()) {
            // Start monitoring only if the ANR handler is not disabled in the config
            start();
        }
    }

    @Override
    public void onMessage(String message) {
        config.removeListener(this);
        h_2.b(TAG, message);
    }

    /**
     * Does not interrupt the thread, so a loop already sleeping finishes its current wait and
     * check before it sees stopped.
     */
    public void stopMonitoring() {
        mainHandler.removeCallbacksAndMessages(idleTask);
        stopped = true;
    }

    @Override
    public void run() {
        while (!isInterrupted() && !stopped) {
            // Posting at the front puts the probe ahead of queued work, so it is still pending
            // after the wait only if the main thread is itself blocked.
            mainHandler.postAtFrontOfQueue(idleTask);

            try {
                Thread.sleep(MILLISECONDS_TO_WAIT);
            } catch (InterruptedException e) {
                h_2.c(TAG, String.format("Unable to call thread sleep to check possible ANR, received message %s", e.getLocalizedMessage()), e);
            }

            // A message still pending after the wait means the main thread is blocked
            if (mainHandler.hasMessages(0)) {
                final StringBuilder builder = new StringBuilder();

                h_2.b(TAG, "ANR Occurred");
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    for (StackTraceElement traceElement : thread.getStackTrace()) {
                        builder.append(traceElement.getClassName());
                        builder.append(traceElement.getMethodName());
                        builder.append(traceElement.getLineNumber());
                    }
                    // The first thread, other than this monitor thread, whose text passes e_2.a is
                    // saved and ends the scan. Otherwise the buffer is cleared for the next
                    // thread.
                    if (e_2.a(builder.toString()) && !isCurrentThread(thread)) {
                        saveReport(String.valueOf(System.currentTimeMillis()), builder.toString());
                        break;
                    }
                    builder.setLength(0);
                }
                // Stop monitoring after the first detected ANR
                stopped = true;
            }
        }
    }

    static String getTag() {
        return TAG;
    }

    private boolean isCurrentThread(Thread thread) {
        return thread.getId() == Thread.currentThread().getId();
    }

    private boolean isAnrHandlerEnabled() {
        // Monitoring is on by default, and only a global disableAnrHandler value of true turns it
        // off.
        return !config.getGlobalBoolean("disableAnrHandler", false);
    }
}
