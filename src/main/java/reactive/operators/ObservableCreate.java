/*
 * Flowable that keeps the Observable given at construction as its onSubscribe field.
 */
package reactive.operators;

import reactive.Flowable;
import reactive.Observable;

public final class ObservableCreate<T> extends Flowable<T> {

    private final Observable<T> onSubscribe;

    public ObservableCreate(Observable<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }
}
