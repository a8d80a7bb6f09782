/*
 * Calling execute always throws NullPointerException, because throw null raises one.
 */
package app.homepage;

public class PlaceholderHolder  {

    public void execute() {
        throw null;
    }
}
