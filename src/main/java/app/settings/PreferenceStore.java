/*
 * Declares string lookup and storage operations, each scoped by a session id.
 */
package app.settings;

public interface PreferenceStore {
    String getString(String url, String sessionId);

    void put(String obj, String sessionId);
}
