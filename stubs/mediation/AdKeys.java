// Stand-in for the ad mediation's key of the server parameter in an extras bundle.
package mediation;

public final class AdKeys {

    public static final String SERVER_PARAMETER = "parameter";
}
