/*
 * Starts coroutines on an intercepted continuation and reports any failure during startup to the
 * completion continuation. Both start methods pass a success(Unit) outcome to g_2, and on any
 * Throwable they call resumeWithFailure. That method resumes the completion with a failure result
 * and then rethrows through sneakyThrow. The $default overload clears onCancellation according to
 * a bit mask before it delegates.
 */
package app.coroutines;

import continuations.Continuation;

import core.Outcome;
import core.Result;
import core.Unit;

import function.Function1;
import function.Function2;

import intrinsics.CoroutineIntrinsics;

import kotlinx.coroutines.internal.g_2;

public final class CoroutineUtils {
    // Resumes the completion with the failure, then rethrows it without declaring it.
    private static final void resumeWithFailure(Continuation<?> completion, Throwable e) {
        // If resumeWith itself throws, that throwable propagates instead of e; otherwise the throw
        // of e is caught just below and leaves through sneakyThrow.
        try {
            Outcome.Companion companion = Outcome.Companion;
            completion.resumeWith(Outcome.success(Result.createFailure(e)));
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void startCancellable(Continuation<? super Unit> $this$startCancellable, Continuation<?> completion) {
        try {
            // Interception and the g_2.c call both sit inside the try, so a failure in either is
            // resumed into completion before it is rethrown.
            Continuation intercepted = CoroutineIntrinsics.intercepted($this$startCancellable);
            Outcome.Companion companion = Outcome.Companion;
            g_2.c(intercepted, Outcome.success(Unit.INSTANCE), null, 2, null);
        } catch (Throwable t) {
            resumeWithFailure(completion, t);
        }
    }

    // Bit 2 of the mask means onCancellation was left at its default.
    public static void startCoroutineWithReceiver$default(Function2 function2, Object obj, Continuation continuation, Function1 onCancellation, int i, Object obj2) {
        // Example: i = 4 (binary 100) sets onCancellation to null, while i = 3 sets only bits 0
        // and 1, so the passed onCancellation is kept.
        if ((i & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineWithReceiver(function2, obj, continuation, onCancellation);
    }

    public static final <R, T> void startCoroutineWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCoroutineWithReceiver, R r, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // The function is bound to receiver r and to completion before interception, so a
            // throw during creation is also caught below and sent to completion.
            Continuation $this$startCoroutine$iv = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted($this$startCoroutineWithReceiver, r, completion));
            Unit unit = Unit.INSTANCE;
            Outcome.Companion companion = Outcome.Companion;
            g_2.b($this$startCoroutine$iv, Outcome.success(unit), onCancellation);
        } catch (Throwable t) {
            resumeWithFailure(completion, t);
        }
    }

    /**
     * Erasure turns the cast to T into a cast to Throwable, so a checked exception is rethrown
     * without being declared; the RuntimeException return type lets callers write throw
     * sneakyThrow(x) even though it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
