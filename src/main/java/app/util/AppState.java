/*
 * Holds process-wide UI values in one lazily created instance: callers get it through getInstance
 * and read or replace a string list, two message strings and an enabled flag through plain
 * accessors.
 */
package app.util;

import java.util.ArrayList;

public class AppState {

    private static AppState instance;

    private AppState() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so values
     * set through it last as long as the process keeps the class loaded.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    ArrayList<String> items;

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    String label = "";

    String mobileDataWarning = "";

    public String getMobileDataWarning() {
        return mobileDataWarning;
    }

    public void setMobileDataWarning(String mobileDataWarning) {
        this.mobileDataWarning = mobileDataWarning;
    }

    public String getFeedRefreshPending() {
        return feedRefreshPending;
    }

    public void setFeedRefreshPending(String feedRefreshPending) {
        this.feedRefreshPending = feedRefreshPending;
    }

    String feedRefreshPending = "";

    boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

      public void setLabel(String label) {
        this.label = label;
    }
}
