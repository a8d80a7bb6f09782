/*
 * Lets video output be moved off the visible surface and back again. d() saves the renderer's
 * output index, points the renderer at a new offscreen DummySurface and tears down the surface
 * view and its frame. c() works only after that, while surfaceActive is true: it restores the
 * saved index, rebuilds the surface when none exists and resets the saved state. b(true) tears
 * down the views without touching the renderer.
 */
package video.display;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.video.DummySurface;
import com.jwplayer.pub.view.JWPlayerView;

import logging2.PlayerStateHolder;

public final class DummySurfaceDisplay extends VideoDisplay{
  private DummySurface dummySurface;

  @Override
  public final void c() {
    if (surfaceActive) {
          //Load back the surface
      if (renderer != null) {
        // Restores the index that d() saved from getRendererType(0).
        renderer.selectTrack(0, lastOutputIndex);
      }
      if (surfaceView == null) {
              // Passing false for hide shows the rebuilt frame at once.
              createSurface(eventSink.config.useTextureView(), false);
          }
          //restore variables
          lastOutputIndex = -1;
          // Clearing the flag lets a(boolean) create surfaces again.
          surfaceActive = false;
      }
  }

  @Override
  public final void d() {
      if (renderer != null) {
          surfaceActive = true;
          lastOutputIndex = renderer.getRendererType(0);
          DummySurface previousDummySurface = dummySurface;
          dummySurface = DummySurface.newInstanceV17(context, false);
          // The renderer is switched to the new dummy before the old one is released, so it never
          // points at a released surface.
          renderer.setVideoSurface(dummySurface);
          if (previousDummySurface != null) {
              previousDummySurface.release();
          }
          // Views are torn down only after the renderer has moved to the dummy surface.
          releaseSurface();
      }
  }

  private void releaseSurface() {
      frameVisible = false;
      if (surfaceView != null) {
          // Detaching the listener first keeps onSurfaceDestroyed from setting the renderer's
          // surface to null and undoing the dummy.
          surfaceView.setSurfaceReadyListener(null);
          frame.removeView(surfaceView.getView());
          surfaceView = null;
      }
    // Posted, so the frame is removed from the player view on the handler's thread.
    handler.post(()-> removeFrame());
  }

  private void removeFrame() {
    if(frame != null) {
      playerView.removeView(frame);
    }
  }

  public DummySurfaceDisplay(Context context, JWPlayerView playerView, Handler handler, PlayerStateHolder eventSink) {
    super(context, playerView, handler, eventSink);
  }

  @Override
  public final void b(boolean release) {
    if (release) {
      releaseSurface();
    }
  }
}
