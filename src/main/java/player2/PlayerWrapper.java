/*
 * Declares the player surface the app drives: play-when-ready, output surface, volume, seeking,
 * next/previous, and timeline, duration and buffering queries. Formats are listed per renderer
 * type, and a track is chosen by renderer type and index. Observers attach through the
 * AnalyticsController that getAnalyticsController returns, which is declared non-null.
 */
package player2;

import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import java.util.List;

public interface PlayerWrapper {
  void setPlayWhenReady(boolean playWhenReady);

  void setVideoSurface(Surface surface);

  void setVolume(float volume);

  float getVolume();

  int getPlaybackState();

  boolean isPlaying();

  @NonNull
  AnalyticsController getAnalyticsController();

  void release();

  long getCurrentPosition();

  Timeline getTimeline();

  boolean isSeekable();

  void seekTo(long positionMs);

  int getCurrentWindowIndex();

  int getBufferedPercentage();

  @NonNull
  List<Format> getFormats(int rendererType);

  void selectTrack(int rendererType, int track);

  int getRendererType(int index);

  void setPlaybackSpeed(float speed);

  void addMetadataOutput(MetadataOutput output);

  void next();

  void previous();

  void stop();

  void prepare();

  long getDuration();
}
