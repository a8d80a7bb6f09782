/*
 * The private constructor blocks instances, and the class declares no other members.
 */
package app.annotations;

public final class Utils {
    private Utils() {
    }
}
