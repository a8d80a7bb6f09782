/*
 * Initialises Sentry reporting, then gives one thread a handler that filters its uncaught
 * exceptions before forwarding them.
 */
package app.crash

import android.content.Context
import io.quasarel.core.error.SentryErrorReporting

object CrashReporter {
    
    /**
     * Read once when the object first initialises, so a default handler set later is never the one
     * forwarded to.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    
    @JvmStatic
    fun install(context: Context, thread: Thread) {
        SentryErrorReporting.initialise(context)
        // Sets only this thread's handler; the process-wide default handler stays unchanged.
        thread.uncaughtExceptionHandler = createHandler()
    }
    
    // Reports the crash only when a frame comes from the io.quasarel package, then delegates to the previous default handler
    private fun handleUncaught(thread: Thread, throwable: Throwable) {
        val sourceCodeContextAvailable = throwable.stackTrace
            .any { stack ->
                return@any stack.className.contains("io.quasarel")
            }
        if (sourceCodeContextAvailable) {
            SentryErrorReporting.logException(throwable)
        }
        defaultHandler?.apply {
            uncaughtException(thread, throwable)
        }
    }
    
    private fun createHandler() =
        Thread.UncaughtExceptionHandler(this::handleUncaught)
}
