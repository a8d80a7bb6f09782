/*
 * SurfaceView-based SurfaceHost. It registers itself as its holder's callback and forwards surface
 * creation and destruction to an optional SurfaceReadyListener. The surface comes straight from
 * the holder, and size changes and redraw requests are ignored.
 */
package media.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import video.display.SurfaceReadyListener;

public final class SurfaceViewHost extends SurfaceView implements SurfaceHolder.Callback2, SurfaceHost {

	@Nullable
	private SurfaceReadyListener readyListener;

	@Override
	public final void setSurfaceReadyListener(@Nullable SurfaceReadyListener listener) {
		readyListener = listener;
	}

	public SurfaceViewHost(Context context) {
		super(context);
		// Without this registration none of the callback methods below would fire.
		getHolder().addCallback(this);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// A listener set after the surface exists gets no ready call for it, only later ones.
		if (readyListener != null) readyListener.onSurfaceReady();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public final void surfaceRedrawNeeded(SurfaceHolder holder) {}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (readyListener != null) readyListener.onSurfaceDestroyed();
	}

	@Override
	public final Surface getSurface() {
		return getHolder().getSurface();
	}

	@Override
	public final View getView() {
		return this;
	}
}
