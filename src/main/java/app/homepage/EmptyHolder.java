/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package app.homepage;

public class EmptyHolder {
}
