/*
 * Callback that receives a non-null list of ExoPlayer text cues.
 */
package player.listeners;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface CueListener {
  void onCues(@NonNull List<Cue> cueGroup);
}
