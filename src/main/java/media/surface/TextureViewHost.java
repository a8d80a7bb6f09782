/*
 * TextureView-based SurfaceHost. It listens to its own SurfaceTexture, forwards availability and
 * destruction to an optional listener, and lazily wraps the texture in a single cached Surface.
 * The cache is guarded by this object's lock, which both getSurface and destruction take.
 * Destruction releases and clears the cache, so the next getSurface builds a new Surface.
 */
package media.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

import video.display.SurfaceReadyListener;

public final class TextureViewHost extends TextureView implements TextureView.SurfaceTextureListener, SurfaceHost {

	@Nullable
	private SurfaceReadyListener readyListener;

    /**
     * Created on first use and reused until the surface texture is destroyed.
     */
    private Surface surface;

    public TextureViewHost(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	/** Lazily wraps the view's surface texture in a {@link Surface}. */
	@Override
	public synchronized final Surface getSurface() {
		if(surface == null) {
			// Wraps whatever getSurfaceTexture returns at this moment; later calls reuse this
			// Surface until destruction clears it.
			surface = new Surface(getSurfaceTexture());
		}
		return surface;
	}

	@Override
	public final void setSurfaceReadyListener(@Nullable SurfaceReadyListener listener) {
		readyListener = listener;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		if (readyListener != null) readyListener.onSurfaceReady();
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// The listener hears about destruction before the Surface is released, so it can stop
		// drawing while the Surface is still valid.
		if (readyListener != null) readyListener.onSurfaceDestroyed();
		// Same lock as getSurface, so a concurrent getSurface cannot return the Surface between
		// its release and the field being cleared.
		synchronized (this) {
			if (surface != null) {
				surface.release();
				surface = null;
			}
		}
		// Returning true tells TextureView to release the SurfaceTexture itself after this
		// callback.
		return true;
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	@Override
	public final View getView() {
		return this;
	}
}
