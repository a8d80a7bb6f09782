/*
 * Backs the quality submenu of the settings menu. It holds the quality levels from level events in
 * the inherited items LiveData, tracks the selected level, and keeps a label reading "Auto" or
 * "Auto - " plus a level label. When a new level list arrives it tries to keep the previous
 * selection by matching labels, then bitrates, and it passes the chosen values to the player
 * through L0. The menu is visible only while more than one level is listed. attach registers for
 * level and playlist-item events, detach unregisters and clears the list and selection, and
 * release drops the dispatchers.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.events.ControlsEventBus;
import app.events.PlaylistDispatcher;
import app.events.QualityDispatcher;
import app.events2.ContentCompleteListener;
import app.events2.LevelsChangedListener;
import app.events2.LevelsListener;
import app.events2.VisualQualityListener;

import event.ContentCompleteEvent;
import event.IndexEvent;
import event.ModeChangeEvent;
import event.QualityListEvent;

import events.LevelsEvent;
import events.PlaylistEvent;

import video.VideoQuality;

import player.controls.PlayerConfig;

import views.ItemViewFactory;

import types.PlayerControl;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QualityMenuViewModel extends ListViewModel<VideoQuality>
    implements LevelsChangedListener, LevelsListener, ContentCompleteListener, VisualQualityListener {
  /**
   * Finds the first run of digits followed by "p", for example "720p" in "HD 720p".
   */
  private static final Pattern resolutionPattern =
      Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
  /**
   * Accepts "800 kbps" and "800kbps", but the comparison below is on the exact text, so those two
   * forms do not match each other.
   */
  private static final Pattern bitratePattern =
      Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);

  private MutableLiveData<String> qualityLabel;
  private QualityDispatcher levelEvents;
  private PlaylistDispatcher playlistEvents;

  private com.longtailvideo.jwplayer.core.c_2 player;
  public final String autoLabel = "Auto";

  public QualityMenuViewModel(
      @NonNull com.longtailvideo.jwplayer.core.c_2 player,
      @NonNull QualityDispatcher levelEvents,
      @NonNull PlaylistDispatcher playlistEvents,
      @NonNull ControlsEventBus eventBus,
      @NonNull ItemViewFactory itemViewFactory
  ) {
    super(eventBus, PlayerControl.SETTINGS_QUALITY_SUBMENU, itemViewFactory);
    this.player = player;
    this.levelEvents = levelEvents;
    this.playlistEvents = playlistEvents;
    this.qualityLabel = new MutableLiveData<>();
  }

  /**
   * An absent list or an out-of-range index leaves the current selection unchanged.
   */
  private void setSelectedLevel(List<VideoQuality> levels, int index) {
    if (levels != null && index >= 0 && index < levels.size()) {
      this.selected.setValue(levels.get(index));
    }
  }

  public final void selectQuality(VideoQuality level) {
    super.selectItem(level);
    List<VideoQuality> levels = this.items.getValue();
    // indexOf uses equals, so a level not in the list gives -1 and the player is not called.
    int index = levels.indexOf(level);
    if (index >= 0 && index < levels.size()) {
      player.L0(index);
    }
  }

  @Override
  public final void onContentComplete(ContentCompleteEvent event) {
    // Clearing the list also makes hasMultipleLevels false on the next check.
    items.setValue(null);
    this.visible2.setValue(false);
  }

  @Override public final void attach(PlayerConfig config) {
    super.attach(config);
    levelEvents.addListener(LevelsEvent.LEVELS, this);
    levelEvents.addListener(LevelsEvent.LEVELS_CHANGED, this);
    levelEvents.addListener(LevelsEvent.VISUAL_QUALITY, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    // The label starts at plain "Auto" on each attach.
    qualityLabel.setValue(autoLabel);
    this.visible2.setValue(false);
    this.setVisible(false);
  }

  @Override public final void detach() {
    super.detach();
    levelEvents.removeListener(LevelsEvent.LEVELS, this);
    levelEvents.removeListener(LevelsEvent.LEVELS_CHANGED, this);
    levelEvents.removeListener(LevelsEvent.VISUAL_QUALITY, this);
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    items.setValue(null);
    selected.setValue(null);
  }

  @Override public final void release() {
    super.release();
    levelEvents = null;
    playlistEvents = null;
  }

  @Override
  public final void onLevelsChanged(IndexEvent event) {
    this.setSelectedLevel(this.items.getValue(), event.getIndex());
    this.visible2.setValue(this.hasMultipleLevels());
  }

  @Override
  public final void onVisualQuality(ModeChangeEvent event) {
    VideoQuality level = event.getSource();
    boolean menuOpenVisibleQualityChange =
        (event.getOrigin() == ModeChangeEvent.Origin.AUTO || event.getOrigin() == ModeChangeEvent.Origin.INITIAL);
    // The level name is added only for AUTO mode with AUTO or INITIAL origin; for example, mode
    // AUTO, origin AUTO and level "720p" give "Auto - 720p". Everything else gives "Auto".
    if (event.getMode() == ModeChangeEvent.Mode.AUTO && menuOpenVisibleQualityChange) {
      qualityLabel.setValue(autoLabel + " - " + level.getLabel());
    } else {
      qualityLabel.setValue(autoLabel);
    }
    this.visible2.setValue(this.hasMultipleLevels());
  }

  @Override
  public final void onLevels(QualityListEvent event) {
    // Starts from the event's getCount() value, which is used when nothing was selected or nothing
    // matches.
    int newIndex = event.getCount();
    if (this.selected.getValue() != null) {
      VideoQuality oldLevel = this.selected.getValue();
      List<VideoQuality> sources = event.getSources();
      boolean newLevelFound = false;
      // Match by identical label, then by resolution, then by bitrate in the label
      for (Iterator<VideoQuality> iterator = sources.iterator(); iterator.hasNext(); ) {
        VideoQuality newLevel = iterator.next();
        String newLevelLabel = newLevel.getLabel();
        String oldLevelLabel = oldLevel.getLabel();
        // Matching is tried in order: exact label, then resolution, then bitrate. For example, old
        // "HD 720p" and new "720P" differ as labels, but "720p" equals "720P" ignoring case, so
        // they match. An empty extract on either side never matches.
        boolean matches = newLevelLabel.equals(oldLevelLabel);
        if (!matches) {
          Matcher newMatcher = resolutionPattern.matcher(newLevelLabel);
          String newResolution = newMatcher.find() ? newMatcher.group(1) : "";
          Matcher oldMatcher = resolutionPattern.matcher(oldLevelLabel);
          String oldResolution = oldMatcher.find() ? oldMatcher.group(1) : "";
          matches = (!newResolution.isEmpty() && !oldResolution.isEmpty()) && newResolution.equalsIgnoreCase(oldResolution);
          if (!matches) {
            Matcher newBitrateMatcher = bitratePattern.matcher(newLevelLabel);
            String newBitrate = newBitrateMatcher.find() ? newBitrateMatcher.group(1) : "";
            Matcher oldBitrateMatcher = bitratePattern.matcher(oldLevelLabel);
            String oldBitrate = oldBitrateMatcher.find() ? oldBitrateMatcher.group(1) : "";
            matches = (!newBitrate.isEmpty() && !oldBitrate.isEmpty()) && newBitrate.equalsIgnoreCase(oldBitrate);
          }
        }
        if (matches) {
          // The matched level's getFrameRate() value becomes newIndex, and it is passed to
          // player.L0 only when it differs from the old level's value.
          if (oldLevel.getFrameRate() != newLevel.getFrameRate()) {
            this.player.L0(newLevel.getFrameRate());
          }
          newIndex = newLevel.getFrameRate();
          newLevelFound = true;
          break;
        }
      }
      //Check if known level
      if (!newLevelFound) {
        for (Iterator<VideoQuality> iterator = sources.iterator(); iterator.hasNext(); ) {
          VideoQuality newLevel = iterator.next();
          if (newLevel.getBitrate() == oldLevel.getBitrate()) {
            if (oldLevel.getFrameRate() != newLevel.getFrameRate()) {
              this.player.L0(newLevel.getFrameRate());
            }
            newIndex = newLevel.getFrameRate();
            break;
          }
        }
      }
    }
    // The selection is resolved against the new list before items is replaced; an out-of-range
    // newIndex keeps the old selection object.
    this.setSelectedLevel(event.getSources(), newIndex);
    this.items.setValue(event.getSources());
    this.visible2.setValue(this.hasMultipleLevels());
  }

  private boolean hasMultipleLevels() {
    // A null list or a single level hides the menu.
    return this.items.getValue() != null && this.items.getValue().size() > 1;
  }

  @Override
  public final LiveData<Boolean> getMenuVisible() {
    return this.visible2;
  }
}
