/*
 * Holds a Context only weakly, so contextRef.get() may return null.
 */
package context.holder;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class WeakContextHolder {

    public final WeakReference<Context> contextRef;
    
    public WeakContextHolder(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
