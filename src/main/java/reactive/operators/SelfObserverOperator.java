package reactive.operators;

import reactive.Flowable;

import functions.Observer;

/**
 * Operator that acts as its own {@link Observer}.
 *
 * @param <T> the value type
 */
public final class SelfObserverOperator<T> extends SourceOperator<T, T> implements Observer<T> {

    final Observer<? super T> downstream;

    /**
     * @param source the upstream source
     */
    public SelfObserverOperator(Flowable<T> source) {
        super(source);
        // The operator is its own downstream, so values it observes stay inside this instance.
        this.downstream = this;
    }
}
