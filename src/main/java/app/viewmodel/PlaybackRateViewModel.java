/*
 * Submenu for choosing playback speed: builds its options from the config's playback rates as
 * strings, keeps the selection in sync with the player, and exposes whether the menu should be
 * offered. Availability resets to false on each playlist item and turns true when rates load, when
 * a rate-change event arrives, or when a time event reports a new known duration; a duration of -1
 * turns it off.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import eventdata.PlaybackRateChangedEvent;
import eventdata.PlaylistItemEvent;
import eventdata.TimeEvent;

import listeners.PlaybackRateChangedListener;
import listeners.PlaylistItemListener;
import listeners.TimeListener;

import app.events.ControlsEventBus;
import eventbus.PlayerStateEventBus;
import eventbus.PlaylistEventBus;
import eventbus.TimeEventBus;

import com.longtailvideo.jwplayer.core.PlayerController;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;

import java.util.ArrayList;
import java.util.List;

import menu.MenuSettings;

import types.MenuGroup;

import config.PlayerConfig;

public final class PlaybackRateViewModel extends SubmenuViewModel<String>
        implements PlaybackRateChangedListener, PlaylistItemListener, TimeListener {

    private PlayerStateEventBus rateEvents;

    private TimeEventBus timeEvents;
    private PlaylistEventBus playlistEvents;

    private MutableLiveData<Boolean> hasPlaybackRates;

    private PlayerController player;

    /**
     * Starting at 0 means a first time event with duration 0 changes nothing.
     */
    private double lastDuration = 0;

    public PlaybackRateViewModel(@NonNull PlayerController player,
                                 @NonNull PlayerStateEventBus rateEvents,
                                 @NonNull PlaylistEventBus playlistEvents,
                                 @NonNull TimeEventBus timeEvents,
                                 @NonNull ControlsEventBus controlsEvents,
                                 @NonNull MenuSettings settings) {
        // Registers under the settings playback group, which is how refreshVisibility keys this
        // submenu.
        super(controlsEvents, MenuGroup.SETTINGS_PLAYBACK_SUBMENU, settings);
        this.hasPlaybackRates = new MutableLiveData<>();

        this.player = player;

        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * The string is parsed as a float, so it must be numeric, such as 1.5, or parseFloat throws;
     * null reaches selectOption but skips the player call.
     */
    public final void setPlaybackRate(String rate) {
        super.selectOption(rate);
        if (rate != null) {
            player.setPlaybackRate(Float.parseFloat(rate));
            super.selectedOption.setValue(rate);
        }
    }

    @Override
    @NonNull
    public final LiveData<Boolean> isMenuAvailable() {
        return this.hasPlaybackRates;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        hasPlaybackRates.setValue(false);
        // Reloads from the player's current config, re-selecting 1.0 for the new item.
        loadRates(player.configHolder.config);
    }

    @Override
    public final void onTime(TimeEvent event) {
        double duration = event.getDuration();
        // Only a changed duration updates availability, so repeated time ticks do not republish
        // the same value.
        if (duration == lastDuration) { return; }

        lastDuration = duration;
        hasPlaybackRates.setValue(duration != -1);
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        // Follows rate changes made elsewhere, with the string formatted by String.valueOf.
        super.selectedOption.setValue(String.valueOf(event.getPlaybackRate()));
        hasPlaybackRates.setValue(true);
    }

    private void loadRates(PlayerConfig config) {
        // Load rates
        List<String> rateList = new ArrayList<>();
        // Each double is formatted by String.valueOf, so 1 becomes 1.0 and 0.5 stays 0.5;
        // setPlaybackRate later parses these strings back.
        for(double rate: config.getPlaybackRates()) {
            rateList.add(String.valueOf(rate));
        }

        options.setValue(rateList);
        // The default 1.0 matches how a configured rate of 1 is formatted.
        super.selectedOption.setValue("1.0");
        // An empty rate list leaves availability as it was, false after the reset in initialize or
        // onPlaylistItem.
        if (rateList.size() > 0) {
            hasPlaybackRates.setValue(true);
        }
    }

    @Override
    public final void initialize(PlayerConfig config) {
        super.initialize(config);
        hasPlaybackRates.setValue(false);
        // The submenu starts hidden.
        this.setVisible(false);
        rateEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.addListener(SeekEvent.TIME, this);
        loadRates(config);
    }

    @Override
    public final void removeListeners() {
        super.removeListeners();
        rateEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        timeEvents.removeListener(SeekEvent.TIME, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void destroy() {
        // Nulls the buses and player, so removeListeners must run before destroy.
        super.destroy();
        playlistEvents = null;
        timeEvents = null;
        rateEvents = null;
        player = null;
    }
}
