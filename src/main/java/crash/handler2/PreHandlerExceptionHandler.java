/*
 * On Android API levels 26 and 27, forwards each coroutine exception to the handler returned by a
 * hidden static method on Thread, found by reflection. The constructor puts this into _preHandler
 * as a marker, and the first lookupPreHandler call swaps it for the found method or null, so the
 * lookup result is reused by later calls. handleException runs that lookup, calls the method
 * without a receiver and hands the exception plus the current thread to the result if it is an
 * UncaughtExceptionHandler; otherwise nothing happens.
 */
package crash.handler2;

import android.os.Build;

import coroutines.AbstractExceptionHandler;
import coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import coroutinesupport.CoroutineExceptionHandler;

public final class PreHandlerExceptionHandler extends AbstractExceptionHandler implements CoroutineExceptionHandler {
    // Holds this until the reflective lookup has run, then the found method or null
    private volatile Object _preHandler;

    /**
     * Any cached value other than this, including null, counts as a finished lookup and is
     * returned straight away.
     */
    private final Method lookupPreHandler() {
        Method method;
        Object obj2 = this._preHandler;
        if (obj2 != this) {
            return (Method) obj2;
        }
        try {
            method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            int i = 0;
            // Only a public static method is kept, because handleException invokes it with a null
            // receiver.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                i = 1;
            }
            if (i == 0) {
                method = null;
            }
        } catch (Throwable unused) {
            method = null;
        }
        this._preHandler = method;
        return method;
    }

    @Override
    // coroutinesupport.CoroutineExceptionHandler
    public void handleException(CoroutineContext coroutineContext, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        Object obj;
        int i = Build.VERSION.SDK_INT;
        boolean inRange = false;
        // Only API levels 26 and 27 get the pre-handler call
        if (26 <= i && i < 28) {
            inRange = true;
        }
        if (inRange) {
            Method lookupPreHandler = lookupPreHandler();
            if (lookupPreHandler != null) {
                // Exceptions thrown by the reflective call are not caught here; they leave through
                // the declared throws clause.
                obj = lookupPreHandler.invoke(null);
            } else {
                obj = null;
            }
            // The instanceof test also turns a null result into "no handler".
            if (obj instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) obj;
            } else {
                uncaughtExceptionHandler = null;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }
}
