/*
 * Pass-through operator over an upstream Flowable of the same value type. It stores buffer
 * settings for use elsewhere: a capacity, a delay-error flag, an unbounded flag and an action for
 * overflow.
 */
package reactive.operators;

import reactive.Flowable;

import functions.Action;

public final class BufferOperator<T> extends SourceOperator<T, T> {

    final int capacity;

    final boolean delayError;

    final boolean unbounded;

    final Action onOverflow;

    public BufferOperator(Flowable<T> source, int capacity, boolean delayError, boolean unbounded, Action onOverflow) {
        super(source);
        this.capacity = capacity;
        this.delayError = delayError;
        this.unbounded = unbounded;
        this.onOverflow = onOverflow;
    }
}
