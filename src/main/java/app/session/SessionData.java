/*
 * Plain holder for a session's token, name, view info and settings, exposed through getters only.
 */
package app.session;

import adsession.ViewInfo;

import settings.SessionSettings;

public class SessionData {
    private String token;
    private String name;
    private ViewInfo viewInfo;
    private SessionSettings settings;

    public String getToken() {
        return token;
    }

    public ViewInfo getViewInfo() { return viewInfo; }

    public SessionSettings getSettings() {
        return settings;
    }

    public String getName() {
        return name;
    }
}
