/*
 * Data-less event built with a null tracker through a protected constructor.
 */
package event;

public class DefaultEvent extends PlayerEvent {

    protected DefaultEvent() {
        super(null);
    }
}
