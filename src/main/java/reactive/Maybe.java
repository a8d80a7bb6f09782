/*
 * Empty abstract base returned by Observable.firstElement.
 */
package reactive;

public abstract class Maybe<T> {
}
