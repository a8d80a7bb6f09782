package reactive.operators;

import reactive.Flowable;

import helpers.ObjectHelper;

/**
 * Abstract base class for operators that take an upstream {@link Flowable} as their source.
 *
 * @param <T> the input value type
 * @param <R> the output value type
 */
abstract class SourceOperator<T, R> extends Flowable<R> {

    protected final Flowable<T> source;

    SourceOperator(Flowable<T> source) {
        // A null source is rejected once here, so subclasses can read it without checks.
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }

}
