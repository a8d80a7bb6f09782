// Stand-in for the Swrve SDK's event call (minified name): b(name, payload) records nothing.
package te;

import java.util.Map;

public final class k0_2 {

    public static void b(String name, Map<String, String> payload) {
    }
}
