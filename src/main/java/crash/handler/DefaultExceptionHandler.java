/*
 * Concrete handler whose shouldForward returns true, so the base's handler ends by passing each
 * throwable to b rather than exiting the process.
 */
package crash.handler;

import android.content.Context;

import com.taboola.android.global_components.network.TBLNetworkManager;

public class DefaultExceptionHandler extends ExceptionHandlerBase {
    public DefaultExceptionHandler(TBLNetworkManager tblNetworkManager, Context context) {
        super(tblNetworkManager, context);
    }

    @Override
    protected boolean shouldForward() {
        return true;
    }
}
