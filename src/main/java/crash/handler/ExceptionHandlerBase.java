/*
 * Supplies, through c(), a thread uncaught-exception handler that records each throwable in the
 * inherited field c, lets every handler in d that claims it handle it, and then either passes it
 * on to b or exits the process. Subclasses choose that ending through shouldForward.
 */
package crash.handler;

import android.content.Context;

import com.taboola.android.global_components.diag.gueh.exception.TBLExceptionHandler;
import com.taboola.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.h_2;

public abstract class ExceptionHandlerBase extends TBLGlobalUncaughtExceptionHandler {
    public ExceptionHandlerBase(TBLNetworkManager tblNetworkManager, Context context) {
        super(tblNetworkManager, context);
    }

    @Override
    protected Thread.UncaughtExceptionHandler c() {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // handle the exception
                if (throwable == null) {
                    // A null throwable goes straight to b, skipping the check, the recording and
                    // the handlers.
                    ExceptionHandlerBase.this.b.uncaughtException(thread, throwable);
                    return;
                }

                // Runs before c is overwritten, so it sees the previous throwable; on true,
                // System.exit(0) ends the process and nothing below runs.
                if (ExceptionHandlerBase.this.b(throwable, ExceptionHandlerBase.this.c)) {
                    h_2.a(ExceptionHandlerBase.getTag(), "taboolaExceptionHandler | GUEH.start() found current handler to be GUEH, avoiding looping error.");

                    System.exit(0);
                }

                ExceptionHandlerBase.this.c = throwable;

                // Each handler whose isHandling is true gets the throwable, so several may handle
                // one exception, in d's iteration order.
                for (TBLExceptionHandler handler : ExceptionHandlerBase.this.d) {
                    if (handler.isHandling(throwable)) {
                        handler.handle(throwable);
                    }
                }

                if (ExceptionHandlerBase.this.shouldForward()) {
                    h_2.a(ExceptionHandlerBase.getTag(), "Returning the following exception to prior exception handler: " + throwable.getLocalizedMessage());
                    ExceptionHandlerBase.this.b.uncaughtException(thread, throwable);
                } else {
                    System.exit(0);
                }
            }
        };
    }

    static String getTag() {
        return TBLGlobalUncaughtExceptionHandler.TAG;
    }

    protected abstract boolean shouldForward();
}
