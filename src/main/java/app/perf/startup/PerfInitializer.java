/*
 * Starts performance monitoring from its constructor, so creating the object is what runs setup.
 * It loads config from the app's context, initializes the app-state monitor and registers an
 * AppStateForwarder on it, may start the app start trace, and finally starts gauge collection.
 */
package app.perf.startup;

import android.content.Context;

import androidx.annotation.Nullable;

import b6.l_2;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    public PerfInitializer(b6.e_2 firebaseApp, @Nullable l_2 firebaseRemoteConfig, Executor executor) {
        Context context = firebaseApp.j();

        com.google.firebase.perf.config.a_2 perfConfig = com.google.firebase.perf.config.a_2.g();
        perfConfig.O(context);

        com.google.firebase.perf.application.a_2 appStateMonitor = com.google.firebase.perf.application.a_2.b();
        appStateMonitor.i(context);
        // Registering the forwarder means app-state callbacks from the monitor end in e_2.c().
        appStateMonitor.j(new AppStateForwarder());

        // The app start trace is only set up when the optional dependency is present.
        if (firebaseRemoteConfig != null) {
            final AppStartTrace appStartTrace = AppStartTrace.j();
            appStartTrace.u(context);
            // The trace's c_2 task is handed to the executor, so it runs there rather than on the
            // constructing thread.
            executor.execute(new AppStartTrace.c_2(appStartTrace));
        }

        // Gauge collection starts whether or not the app start trace branch ran.
        SessionManager.getInstance().initializeGaugeCollection();
    }
}
