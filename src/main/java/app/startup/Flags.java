/*
 * Holds one boxed Boolean constant, enabled, fixed at FALSE.
 */
package app.startup;

public final class Flags {

	public static final Boolean enabled = Boolean.FALSE;

}
