/*
 * Holds fixed values: a disabled flag, a version string and a library tag.
 */
package app.perf.startup;

public final class PerfConstants {

    public static final Boolean enabled = false;

    public static final String VERSION = "20.3.3";

    public static final String LIBRARY = "FIREPERF";
}
