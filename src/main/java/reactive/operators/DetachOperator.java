package reactive.operators;

import reactive.Flowable;

/**
 * @param <T> the value type
 */
public final class DetachOperator<T> extends SourceOperator<T, T> {

    /**
     * Holds only the upstream source. The null check comes from SourceOperator.
     */
    public DetachOperator(Flowable<T> source) {
        super(source);
    }
}
