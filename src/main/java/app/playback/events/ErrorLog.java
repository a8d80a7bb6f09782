/*
 * Keeps exceptions keyed by integer in a public, mutable HashMap.
 */
package app.playback.events;

import java.util.HashMap;
import java.util.Map;

public final class ErrorLog {

    public final Map<Integer, Exception> errors = new HashMap<>();
}
