/*
 * Calling handle always throws NullPointerException, because throw null raises one.
 */
package app.homepage;

public class PlaceholderHandler {

    public void handle() {
        throw null;
    }
}
