/*
 * Declares one callback receiving a plain String, outside the EventListener hierarchy.
 */
package app.events2;

public interface StringCallback {
    void handleString(String string);
}
