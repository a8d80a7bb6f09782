/*
 * Callbacks for video size, first rendered frame and playback state changes.
 */
package player.listeners;

public interface PlayerEventListener {
  
  void onVideoSizeChanged(int width, int height, int unappliedRotation, float ratio);
  
  void onRenderedFirstFrame();
  
  void onStateChanged(boolean playWhenReady, int state);
}
