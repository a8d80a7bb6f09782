/*
 * Callback interface that receives one float progress value per onProgress call.
 */
package app.playerstate;

public interface ProgressListener {
  void onProgress(float progress);
}
