/*
 * Runs the "next up" panel that appears when playback completes. It listens to playlist,
 * completion, controls-visibility, viewable and fullscreen events and to a feed model, and it
 * publishes its state through LiveData fields for a view to observe. attach registers the
 * listeners and seeds the playlist and the selected index, and onFeedLoaded then marks the feed
 * ready. onComplete does one of three things: it starts a one-second countdown on a main-thread
 * Handler, it advances at once, or it shows the overlay and requests a feed. detach unregisters
 * the listeners and cancels the countdown; release nulls feedModel, which detach still calls, so
 * detach must run first.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.events.ControlsEventBus;
import app.events.FullscreenDispatcher;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.ViewableDispatcher;
import app.events2.CompleteListener;
import app.events2.ContentCompleteListener;
import app.events2.ControlsVisibilityListener;
import app.events2.PlaylistListener;
import app.events2.ViewableListener;
import app.model.Endpoint;
import app.model.Endpoints;
import app.playlist.PlaylistItem;

import ad.json.PlaylistItemParser;
import ad.json.PlaylistItemParserFactory;

import event.ContentCompleteEvent;
import event.ControlsVisibilityEvent;
import event.FullscreenEvent;
import event.PlayerReadyEvent;
import event.PlaylistLoadEvent;

import events.FullscreenEventType;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.ViewableEvent;

import logging2.PlayerStateProvider;

import player.controls.PlayerConfig;
import player.controls.RelatedConfig;

import views.ItemView;
import views.ItemViews;

import feed.FeedModel;
import feed.FeedTracker;

import util.TextFormatter;

import types.PlaybackModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NextUpViewModel2 extends ObservableViewModel
    implements CompleteListener, ControlsVisibilityListener, ContentCompleteListener,
    PlaylistListener, ViewableListener, FeedModel.Listener {

  private final String title = "Next Up";
  /**
   * Stored in selectedIndex by attach when the config has no playlist items.
   */
  private final int noIndex = -1;

  private Handler handler;
  private int index = 0;
  private List<ItemView> itemViews;
  private PlaylistDispatcher playlistEvents;
  private FullscreenDispatcher fullscreenEvents;
  private PlaybackStateDispatcher completeEvents;
  private ViewableDispatcher viewableEvents;
  private FeedModel feedModel;
  private int secondsLeft = 0;
  private PlayerStateProvider stateProvider;
  /**
   * Player state captured when the panel is shown; setVisible(false) reads it back to decide
   * whether to call player.c().
   */
  private PlaybackModel playerState;
  /**
   * Mirrors the last controls-visibility event and is passed along with every feed request and
   * item notification.
   */
  private boolean interacted = false;
  /**
   * Stays null until onComplete sets it from the related mode; while it is null, setVisible shows
   * the item views together with the panel.
   */
  private Boolean autoAdvance = null;
  public com.longtailvideo.jwplayer.core.c_2 player;

  public MutableLiveData<List<PlaylistItem>> playlistItems;
  public MutableLiveData<List<PlaylistItem>> relatedItems;
  public MutableLiveData<Integer> selectedIndex;
  public MutableLiveData<Boolean> ready; // true once the feed has loaded
  public MutableLiveData<Boolean> shown;
  public MutableLiveData<Boolean> countdownActive;
  public MutableLiveData<String> countdownText;
  public int countdownStart = 0; // countdown length in seconds

  // Ticks once per second until the countdown ends, then advances
  private Runnable countdownTask = new Runnable() {
    public final void run() {
      // With secondsLeft 3, runs one, two and three show 3, 2 and 1 and post again; the fourth
      // run, about three seconds after the first, takes the else branch and advances.
      if (secondsLeft > 0) {
        updateCountdownText();
        --secondsLeft;
        handler.postDelayed(this, 1000L);
      } else {
        // Auto-advance to the next playlist item
        int delay = TextFormatter.toIndex(feedModel.related.getDelay());
        sendAutoAdvanceEvent(delay);
        // Auto-advance always targets index 0, the first item.
        advanceTo(0);
        hideCountdown();
      }
    }
  };
  /**
   * Replaced by a new empty list on each attach and handed to feed requests and item
   * notifications.
   */
  private List<PlaylistItem> upNextItems = new ArrayList<>();

  public NextUpViewModel2(
      @NonNull ControlsEventBus eventBus,
      @NonNull PlaylistDispatcher playlistEvents,
      @NonNull ViewableDispatcher viewableEvents,
      @NonNull PlaybackStateDispatcher completeEvents,
      @NonNull FullscreenDispatcher fullscreenEvents,
      @NonNull com.longtailvideo.jwplayer.core.c_2 player,
      @NonNull PlayerStateProvider stateProvider,
      @NonNull List <ItemView> itemView,
      @NonNull FeedModel feedModel) {
    super(eventBus);
    playlistItems = new MutableLiveData<>();
    relatedItems = new MutableLiveData<>();
    selectedIndex = new MutableLiveData<>();
    ready = new MutableLiveData<>();
    shown = new MutableLiveData<>();
    countdownActive = new MutableLiveData<>();
    countdownText = new MutableLiveData<>();
    this.playlistEvents = playlistEvents;
    this.viewableEvents = viewableEvents;
    this.completeEvents = completeEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.player = player;
    this.stateProvider = stateProvider;
    this.itemViews = itemView;
    this.feedModel = feedModel;
    // Bound to the main looper, so countdown ticks and their LiveData setValue calls run on the
    // main thread, as setValue requires.
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Reads from playlistItems, which holds the feed targets once onFeedLoaded has run. It notifies
   * the feed model, records the "play" state, then passes the item, its index and the remaining
   * countdown seconds to the player.
   */
  private void playItemAt(int index) {
    // Play the next up item
    PlaylistItem selected = playlistItems.getValue().get(index);
    notifyOverlayItem(selected);
    updateFeedState("play");
    player.J0(selected, index, secondsLeft);
  }

  private void sendAutoAdvanceEvent(int delay) {
    String ui = (delay == 0) ? "nextup" : "overlay";

    // Extract params
    FeedTracker tracker = feedModel.tracker;
    String mode = feedModel.mode;
    List<PlaylistItem> items = feedModel.items;
    PlaylistItem target = feedModel.target;
    JSONObject feedData = feedModel.feedData;
    String feedId = feedModel.feedId;
    String feedShownId = feedModel.feedShownId;

    // Create event params
    JSONObject data = new JSONObject();
    PlaylistItemParser parser = PlaylistItemParserFactory.create();
    // On a JSONException the trace is printed, and the event is still sent with whatever fields
    // were put before the failure.
    try {
      data.put("mode", mode);
      data.put("feedData", feedData);
      data.put("feedShownId", feedShownId);
      data.put("itemsShown", parser.toJsonArray(items));
      data.put("ui", ui);
      data.put("target", parser.toJson(target));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The payload goes through FeedTracker.attachFeedId with the feed id before being sent under
    // "feedAutoAdvance".
    tracker.analytics.send(
        "feedAutoAdvance", FeedTracker.attachFeedId(data, feedId)
    );
  }

  private void updateCountdownText() {
    RelatedConfig config = feedModel.related;
    // Without a related config or title, the default "Next Up in xx" template is used.
    String text =
        (config != null && config.getTitle() != null) ? feedModel.related.getTitle() : "Next Up in xx";
    if (secondsLeft > 0) {
      // Replace the standalone "xx" placeholder with the seconds left
      text = text.replaceAll("(?<=\\s)xx((?=\\s)|$)", String.valueOf(secondsLeft));
    }
    countdownText.setValue(text);
  }

  public final void selectItem(int index) {
    // An index past the end of the related list, or an absent list, is ignored.
    if (relatedItems.getValue() == null || index >= relatedItems.getValue().size()) {
      return;
    }
    // ready is unboxed here, so attach must have set it first.
    if (!ready.getValue()) {
      feedModel.reset();
    }
    playItemAt(index);
  }

  @Override
  public final void onContentComplete(ContentCompleteEvent event) {
    selectedIndex.setValue(event.getIndex());
    // Hides the panel; setVisible may also call player.c() if the player was playing when the
    // panel was shown.
    setVisible(false);
    countdownText.setValue("Next Up");
    hideCountdown();
  }

  public final void hideCountdown() {
    countdownActive.setValue(false);
    handler.removeCallbacks(countdownTask);
    // The label is reset only when a related config exists; onContentComplete sets it
    // unconditionally beforehand.
    if (feedModel.related != null) {
      countdownText.setValue("Next Up");
    }
  }

  @Override
  public final void setVisible(Boolean visible) {
    // With no playlist the panel and item views are hidden whatever was requested.
    if (playlistItems.getValue() == null) {
      super.setVisible(false);
      ItemViews.setVisible(itemViews, false);
      return;
    }

    // A null request is treated as hidden.
    boolean targetVisible = TextFormatter.orDefault(visible, false);
    super.setVisible(targetVisible);

    // For example, autoAdvance true and visible true gives a shown panel with hidden item views.
    // With autoAdvance null, the item views follow the panel.
    boolean itemVisible =
        (autoAdvance != null) ? (!autoAdvance && targetVisible) : targetVisible;
    ItemViews.setVisible(itemViews, itemVisible);

    // Showing captures the player state and calls player.d(); hiding calls player.c() only if the
    // captured state was PLAYING.
    if (targetVisible) {
      playerState = stateProvider.getPlayerState();
      this.player.d();
    } else if (playerState == PlaybackModel.PLAYING)
    {
      this.player.c();
    }
  }

  public final void showOverlay(String mode, String action) {
    setVisible(true);
    feedModel.setPlaybackState(true, mode);
    feedModel.requestFeed(action, "overlay", index, upNextItems, interacted, secondsLeft);
  }

  @Override
  public final void attach(PlayerConfig config) {
    super.attach(config);

    // Both flags start false so that later unboxing in selectItem, advanceTo and onComplete never
    // meets null.
    ready.setValue(false);
    countdownActive.setValue(false);

    feedModel.setListener(this);
    completeEvents.addListener(PlaybackEvent.COMPLETE, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
    viewableEvents.addListener(ViewableEvent.VIEWABLE, this);
    fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);

    List<PlaylistItem> items = config.getPlaylist();
    // Stays -1 unless the config supplies a non-empty playlist.
    int index = noIndex;

    if (items != null && items.size() > 0) {
      playlistItems.setValue(items);
      index = config.getPlaylistIndex();
    } else {
      playlistItems.setValue(null);
    }
    selectedIndex.setValue(index);
    upNextItems = new ArrayList<>();
  }

  @Override
  public final void detach() {
    super.detach();
    feedModel.removeListener(this);
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
    viewableEvents.removeListener(ViewableEvent.VIEWABLE, this);
    completeEvents.removeListener(PlaybackEvent.COMPLETE, this);
    fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    // Cancels a pending countdown tick so it cannot fire after detach.
    handler.removeCallbacks(countdownTask);
    if (relatedItems.getValue() != null) {
      // The list is cleared in place, so observers of relatedItems are not notified.
      relatedItems.getValue().clear();
    }
  }

  @Override
  public final void release() {
    super.release();
    playlistEvents = null;
    viewableEvents = null;
    completeEvents = null;
    fullscreenEvents = null;
    player = null;
    feedModel = null;
    stateProvider = null;
  }

  @Override
  public final void onPlaylistLoad(PlaylistLoadEvent event) {
    // A new playlist invalidates the feed until onFeedLoaded sets ready again.
    ready.setValue(false);
    playlistItems.setValue(event.getItems());
  }

  public final void advanceTo(int index) {
    // Before the feed is ready, the index goes to player.G0 and the panel is hidden; afterwards
    // the feed item is played through playItemAt.
    if (!ready.getValue()) {
      player.G0(index);
      setVisible(false);
      updateFeedState("play");
    } else {
      playItemAt(index);
    }
  }

  @Override
  public final void onComplete(PlayerReadyEvent event) {
    // Nothing happens unless the feed has loaded and the playlist is non-empty.
    if (ready.getValue() && playlistItems.getValue().size() > 0) {
      selectedIndex.setValue(0);

      RelatedConfig config = feedModel.related;
      if (config == null) {
        return;
      }

      String mode = config.getMode();
      // "autoplay" sets both inLine and autoAdvance, "none" sets only inLine, "show" sets only
      // autoAdvance, and any other mode sets neither.
      boolean inLine = mode.equals("autoplay") || mode.equals("none");
      autoAdvance = mode.equals("autoplay") || mode.equals("show");
      if (inLine && !player.z) {
        // A positive delay starts the countdown; calling run directly shows the first number at
        // once instead of after a second.
        if (config.getDelay().intValue() > 0) {
          secondsLeft = config.getDelay();
          countdownStart = config.getDelay();
          countdownActive.setValue(true);
          updateCountdownText();
          countdownTask.run();
        } else {
          // With no delay the item advances immediately, and clearing autoAdvance keeps the
          // overlay from being shown afterwards.
          autoAdvance = false;
          sendAutoAdvanceEvent(config.getDelay());
          advanceTo(0);
        }
      }

      if (autoAdvance) {
        showOverlay("complete", "complete");
        return;
      }

      // Reached only when autoAdvance is false, so visibility follows player.z alone.
      setVisible((autoAdvance || player.z));
    }
  }

  @Override public final void onFeedLoaded(Endpoints feed) {
    List<PlaylistItem> items = feed.targets;
    // ready becomes true even when the feed has no targets; in that case the current playlist is
    // kept.
    ready.setValue(true);
    if (items != null) {
      playlistItems.setValue(items);
      selectedIndex.setValue(0);
    }
    if (feedModel.related != null) {
      // Stores the configured delay as the countdown length.
      countdownStart = feedModel.related.getDelay();
    }
  }

  @Override public final void onRelatedItems(Endpoints feed) {
    relatedItems.setValue(feed.targets);
  }

  private void notifyOverlayItem(PlaylistItem item) {
    feedModel.notifyItem("overlay", index, upNextItems, item, interacted);
  }

  @Override public final void onFeedEmpty(Endpoint feed) {
  }

  @Override
  public final void onControlsVisibility(ControlsVisibilityEvent event) {
    // A hidden-controls event resets the flag to false.
    interacted = event.getVisible();
  }

  public final void updateFeedState(String mode) {
    feedModel.setPlaybackState(false, mode);
  }

  @Override
  public final void onFullscreen(FullscreenEvent event) {
    shown.setValue(event.getEnabled());
  }
}
