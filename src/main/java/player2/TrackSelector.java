/*
 * Turns the player's video and audio format lists into ordered VideoQuality and AudioTrack lists
 * and reports them through JsEventDispatcher under the session id. It also applies selections back
 * to the player. The video branch of selectTrack and getTrackIndex both read the list that
 * setVideoFormats fills, and before that call they find nothing.
 */
package player2;

import androidx.annotation.NonNull;

import tracks.TrackChangeListener;

import com.google.android.exoplayer2.Format;

import event.ModeChangeEvent;

import logging2.JsEventDispatcher;

import video.VideoQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ad.json.AudioTrackSerializer;
import ad.json.RenditionJsonMapper;

import audio.AudioTrack;

import util.FormatUtils;
import util.StringUtils;

public final class TrackSelector implements TrackIndexMapper {
  public boolean autoSelectEnabled = false;
  private final String sessionId;
  public TrackChangeListener trackListener;
  /**
   * Kept in the order setVideoFormats builds. Each entry's frame-rate field stores its own
   * position in this list, and its width field stores the index of its source format.
   */
  private LinkedList<VideoQuality> videoTracks = new LinkedList<>();
  private LinkedList<AudioTrack> audioTracks = new LinkedList<>();
  /**
   * Slot 0 holds the player's video track index and slot 1 the audio index; -1 means none has been
   * recorded yet.
   */
  private int[] selectedIndices = {-1, -1};
  private RenditionJsonMapper videoTrackMapper = new RenditionJsonMapper();
  private AudioTrackSerializer audioTrackMapper = new AudioTrackSerializer();
  private JsEventDispatcher eventLogger;
  public PlayerWrapper player;

  public TrackSelector(PlayerWrapper player, @NonNull JsEventDispatcher eventLogger, String str, @NonNull TrackChangeListener trackListener) {
    this.trackListener = trackListener;
    this.player = player;
    this.eventLogger = eventLogger;
    this.sessionId = str;
  }

  private void logVideoTrackChange(List<VideoQuality> list, int i) {
    eventLogger.levelsChanged(sessionId, videoTrackMapper.toJsonArray(list), i);
  }

  private void logAudioTracks(List<AudioTrack> list) {
    eventLogger.audioTracks(sessionId, audioTrackMapper.toJsonArray(list), selectedIndices[1]);
  }

  private void logVideoTracks(List<VideoQuality> list) {
    eventLogger.qualityLevels(sessionId, videoTrackMapper.toJsonArray(list));
  }

  /**
   * Returns the position of the first video track whose bitrate equals quality. The position is
   * read back from the frame-rate field that setVideoFormats sets to it. Returns -1 when nothing
   * matches or the list is empty.
   */
  @Override
  public final int getTrackIndex(int quality) {
    for (int i = 0; i < videoTracks.size(); i++) {
      VideoQuality track = videoTracks.get(i);
      if (track.getBitrate() == quality) {
        return track.getFrameRate();
      }
    }
    return -1;
  }

  /**
   * Matches on the format's width (kept in the priority field), height and bitrate, and returns
   * null if no entry matches all three.
   */
  public final VideoQuality findVideoTrack(Format format) {
    for (VideoQuality videoQuality : videoTracks) {
      if (videoQuality.getPriority() == format.width && videoQuality.getHeight() == format.height && videoQuality.getBitrate() == FormatUtils.getBitrate(format)) {
        return videoQuality;
      }
    }
    return null;
  }

  /**
   * selectedIdx picks the kind: 0 is video, 1 is audio, and 2 is handed to the track listener. For
   * video, selectedFmtIdx is a position in the sorted list and is mapped back to the format index
   * stored in width. For example, position 2 whose entry came from format 5 selects track 5. A
   * video position past the list end, or any other kind, does nothing.
   */
  public final void selectTrack(int selectedIdx, int selectedFmtIdx) {
    if (selectedIdx == 0 && videoTracks.size() > selectedFmtIdx) {
      int trackType = videoTracks.get(selectedFmtIdx).getWidth();
      player.selectTrack(0, trackType);
      selectedIndices[0] = trackType;
      logVideoTrackChange(videoTracks, selectedFmtIdx);
      // Only an entry that carries a format index other than -1 is reported as an API-origin
      // selection.
      if (trackType != -1) {
        logSelection(false, videoTracks.get(selectedFmtIdx), ModeChangeEvent.Origin.API.name());
      }
    } else if (selectedIdx == 1) {
      // Audio indices are passed to the player unchanged, with no range check here.
      player.selectTrack(1, selectedFmtIdx);
      selectedIndices[1] = selectedFmtIdx;
    } else if (selectedIdx == 2) {
      this.trackListener.onTrackChanged(selectedFmtIdx);
    }
  }

  public final void setVideoFormats(List<Format> availableFormats) {
    // An empty list leaves the current video list in place, logs it as is, and reports a zeroed
    // rendition labelled "0".
    if (availableFormats.size() > 0) {
      List<VideoQuality> arrayList = new ArrayList<>();
      // The Auto entry is offered only when there is more than one format to choose from.
      if (availableFormats.size() > 1) {
        arrayList.add(new VideoQuality.Builder().setLabel("Auto").build());
      }
      for (int i = 0; i < availableFormats.size(); i++) {
        Format format = availableFormats.get(i);
        // skip trick-play renditions
        boolean z = (format.roleFlags & 16384) == 0;
        if (z) {
          int i2 = format.width;
          int i3 = format.height;
          int bitrate = FormatUtils.getBitrate(format);
          // Width goes into priority and the loop index into width, so the source format index
          // survives the sort below.
          arrayList.add(new VideoQuality.Builder().setPriority(i2).setHeight(i3).setBitrate(bitrate).setWidth(i).build());
        }
      }
      // Sorting and then reversing leaves the list in descending natural order of VideoQuality.
      Collections.sort(arrayList);
      Collections.reverse(arrayList);
      videoTracks.clear();
      // Rebuilds each entry with its final position in the frame-rate field, which getTrackIndex
      // returns.
      for (int i = 0; i < arrayList.size(); i++) {
        VideoQuality quality = new VideoQuality.Builder((VideoQuality) arrayList.get(i)).setFrameRate(i).build();
        videoTracks.add(quality);
      }
      // The player's current video index points into availableFormats, not the sorted list, so the
      // initial choice is looked up by its format.
      selectedIndices[0] = this.player.getRendererType(0);
      logVideoTracks(videoTracks);
      if (selectedIndices[0] >= 0) {
        logSelection(true, findVideoTrack(availableFormats.get(selectedIndices[0])), "initial choice");
      }
    } else {
      logVideoTracks(videoTracks);
      VideoQuality quality = new VideoQuality.Builder().setPriority(0).setHeight(0).setBitrate(0).setLabel("0").build();
      logSelection(true, quality, "initial choice");
    }
  }

  public final void setAudioFormats(List<Format> list) {
    // Read first so the loop can flag the audio track the player already has selected.
    selectedIndices[1] = player.getRendererType(1);
    audioTracks.clear();
    for (int i = 0; i < list.size(); i++) {
      Format format = list.get(i);
      // The name falls back from label to language to id, ending at "Unknown Audiotrack".
      String str = format.label != null ? format.label : format.language != null ? StringUtils.orDefault(format.language, "Unknown Audiotrack") : format.id != null ? format.id : "Unknown Audiotrack";
      // The mime prefix is dropped, so "audio/mp4a-latm" becomes "mp4a-latm".
      AudioTrack track = new AudioTrack(str, format.language, format.sampleMimeType.replace("audio/", ""), i == this.selectedIndices[1], true);
      audioTracks.add(track);
    }
    logAudioTracks(audioTracks);
  }

  public final void logSelection(boolean autoChange, VideoQuality rendition, String source) {

    eventLogger.visualQuality(sessionId, autoChange, rendition, source);
  }
}
