/*
 * Declares a single clear() method for implementers to define.
 */
package app.homepage;

public interface Resettable {
    void clear();
}
