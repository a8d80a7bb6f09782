package media.surface;

import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

import video.display.SurfaceReadyListener;

/**
 * Abstraction over a view that provides a {@link Surface} to render into.
 */
public interface SurfaceHost {
	/**
	 * The view to place in a layout. Both hosts return themselves.
	 */
	public View getView();
	/** Sets the listener notified when the surface becomes available or is destroyed. */
	public void setSurfaceReadyListener(@Nullable SurfaceReadyListener renderer);
	/**
	 * The surface to render into, once the listener reports it ready.
	 */
	public Surface getSurface();
}
