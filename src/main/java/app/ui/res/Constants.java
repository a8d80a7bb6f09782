/*
 * Boxed defaults: a count of two, a false flag, and an alias holding defaultFlag's value.
 */
package app.ui.res;

public final class Constants {
    public static final Integer defaultCount = 2;
    public static final Boolean defaultFlag = false;
    public static final Boolean defaultFlagAlias = Constants.defaultFlag;
}
