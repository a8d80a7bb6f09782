package actionbar;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

/**
 * Sets up an activity's action bar. isReady reports whether configure can act yet.
 */
public interface ActionBarConfigurator {
	/**
	 * Signals whether this action bar configurator is ready to configure an action bar.
	 *
	 * @return true when ready, false otherwise.
	 */
	boolean isReady();
	
	/**
	 * Configures the given action bar for the given activity.
	 *
	 * @param activity the activity owning the action bar.
	 * @param actionBar the action bar to configure.
	 */
	boolean configure(Activity activity, ActionBar actionBar);
}
