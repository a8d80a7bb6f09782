/*
 * Holds one optional hook for each reactive type and applies it to every source passed to the
 * matching on...Assembly method. When a hook is null, the source is returned unchanged. Each
 * method reads its volatile field once into a local before the null check, then calls applyHook,
 * which turns any Throwable from a hook into the exception returned by
 * ExceptionHelper.wrapOrThrow.
 */
package app.dortetor;

import exceptions.ExceptionHelper;

import functions.Function;

import reactive.Completable;
import reactive.Flowable;
import reactive.Maybe;
import reactive.Observable;

public final class DorteTor {
    /**
     * Volatile, so a hook assigned on one thread is seen by assembly calls on another; null means
     * no hook is applied.
     */
    static volatile Function<? super Flowable, ? extends Flowable> flowableAssemblyHook;
    static volatile Function<? super reactive.Observable, ? extends reactive.Observable> observableAssemblyHook;
    static volatile Function<? super reactive.Maybe, ? extends reactive.Maybe> maybeAssemblyHook;
    static volatile Function<? super Completable, ? extends Completable> completableAssemblyHook;

    public static Completable onCompletableAssembly(Completable source) {
        // Reading the field once into f keeps a concurrent reset to null between the check and the
        // call from causing a NullPointerException.
        Function<? super Completable, ? extends Completable> f = completableAssemblyHook;
        if (f != null) {
            return (Completable) applyHook(f, source);
        }
        return source;
    }

    public static <T> Flowable<T> onFlowableAssembly(Flowable<T> source) {
        Function<? super Flowable, ? extends Flowable> f = flowableAssemblyHook;
        if (f != null) {
            return (Flowable) applyHook(f, source);
        }
        return source;
    }

    public static <T> Observable<T> onObservableAssembly(Observable<T> source) {
        Function<? super reactive.Observable, ? extends reactive.Observable> f = observableAssemblyHook;
        if (f != null) {
            return (Observable) applyHook(f, source);
        }
        return source;
    }

    public static <T> Maybe<T> onMaybeAssembly(Maybe<T> source) {
        Function<? super reactive.Maybe, ? extends reactive.Maybe> f = maybeAssemblyHook;
        if (f != null) {
            return (Maybe) applyHook(f, source);
        }
        return source;
    }

    static <T, R> R applyHook(Function<T, R> hook, T value) {
        try {
            return hook.apply(value);
        } catch (Throwable ex) {
            // Catching Throwable also covers checked exceptions from apply; this method never
            // returns normally when the hook fails.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
}
