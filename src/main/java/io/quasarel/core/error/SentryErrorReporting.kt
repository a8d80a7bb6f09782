/*
 * Reports this SDK's exceptions and messages to Sentry, tagged with the host app's name, and
 * echoes them to Logcat. initialise builds the Sentry setup that logException and logMessage
 * report through, so it should run before them.
 */
package io.quasarel.core.error

import parentapp.ParentApplication
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid

@Keep
object SentryErrorReporting {

    @SuppressLint("StaticFieldLeak") // Cache of application context (object instance is never destroyed)
    private lateinit var parentApplication: ParentApplication

    /**
    Initialise Sentry error reporting
     */
    @JvmStatic
    fun initialise(context: Context) {

        // The lateinit field doubles as the once-only guard, so repeat calls skip a second
        // SentryAndroid.init and keep the first app name.
        if (this::parentApplication.isInitialized) {
            Log.d("ErrorReporting", "Error reporting already initialised")
            return
        }

        // Using applicationContext rather than the passed context keeps an Activity from being
        // held by this never-destroyed object.
        parentApplication = ParentApplication(context.applicationContext)

        val parentAppName = parentApplication.getAppName()
        Log.d("ErrorReporting", "Initialise error reporting for $parentAppName")

        SentryAndroid.init(parentApplication.getContext()) { options ->
            options.environment = "release"
            options.dsn = "https://public_key@sentry.example/0"
            options.isAnrEnabled = true
            // These tags attach to every event sent afterwards, letting reports be filtered by SDK
            // release and host app.
            options.setTag("quasarel_sdk_version", "2.2.1")
            options.setTag("parent_app_name", parentAppName)
        }

        // Flush with a timeout of 5s
        Sentry.flush(5000)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e("ErrorReporting", throwable.toString())
        Sentry.captureException(throwable)
        // Each capture is followed by a flush that blocks the calling thread for up to 5000 ms
        // while queued events are sent.
        Sentry.flush(5000)
    }

    @JvmStatic
    fun logMessage(message: String) {
        Log.d("ErrorReporting", message)
        Sentry.captureMessage(message)
        Sentry.flush(5000)
    }
}
