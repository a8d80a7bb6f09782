/*
 * Callbacks for when a host's surface becomes ready or is destroyed.
 */
package video.display;

public interface SurfaceReadyListener {
  void onSurfaceReady();
  void onSurfaceDestroyed();
} // interface
