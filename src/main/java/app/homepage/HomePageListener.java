package app.homepage;

import com.taboola.android.homepage.HOME_PAGE_STATUS;

import app.session2.SessionCallback;

/**
 * Because it extends SessionCallback, listeners also get onReady and onMessage from
 * HomePageConfig.
 */
public interface HomePageListener extends SessionCallback {
    /**
     *  Called when the {@link HOME_PAGE_STATUS} has been updated.
     * @param status contains the status id associated with this change.
     */
    void onStatusChanged(@HOME_PAGE_STATUS int status);
}
