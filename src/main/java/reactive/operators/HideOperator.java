package reactive.operators;

import reactive.Flowable;

/**
 * @param <T> the value type
 */
public final class HideOperator<T> extends SourceOperator<T, T> {

    /**
     * Holds only the upstream source. The null check comes from SourceOperator.
     */
    public HideOperator(Flowable<T> source) {
        super(source);
    }
}
