package view.ref;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Weakly references a View; get() returns null once it is collected.
 */
public class ViewRef extends WeakReference<View> {
	public ViewRef(View object) {
		super(object);
	}

}
