/*
 * Holds the typed bridge for each event family in final public fields and registers all of them
 * with a caller-supplied script provider list. The constructor fills the fields, gathers the
 * eighteen bridges into a private list in a fixed order, then walks that list once: each bridge is
 * appended to scriptProviders, and those that are also SessionListeners are copied into
 * handlerChannels. The caller's list is changed in place, so a list shared by two ChannelSets
 * receives both sets of bridges.
 */
package app.playback.events;

import player.bridge.ErrorBridge;
import player.bridge.MetadataBridge;
import player.bridge.PlayerBridge;
import player.bridge.QualityBridge;
import player.bridge.SessionListener;
import events.AdEvent;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.CastEvent;
import events.ControlsEvent;
import events.EventType;
import events.FullscreenEvent;
import events.OpenCloseEvent;
import events.PlaybackStateEvent;
import events.PlaylistEvent;
import events.PlayerViewEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.VolumeEvent;
import events.ViewableEvent;
import java.util.ArrayList;
import java.util.List;
import player.AnalyticsTracker.ScriptProvider;

public final class ChannelSet {

    /**
     * Each field's declared type identifies its bridge: pauseChannel carries SeekEvent,
     * castChannel SetupEvent and errorChannel FullscreenEvent.
     */
    public final PlayerBridge<AdEvent> adChannel;
    public final QualityBridge trackingChannel;
    public final PlayerBridge<SeekEvent> pauseChannel;
    public final PlayerBridge<PlaybackStateEvent> metaChannel;
    public final PlayerBridge<OpenCloseEvent> sessionChannel;
    public final PlayerBridge<PlayerViewEvent> timeChannel;
    public final PlayerBridge<AudioEvent> audioTracksChannel;
    public final PlayerBridge<ControlsEvent> controlsChannel;
    public final MetadataBridge displayChannel;
    public final PlayerBridge<PlaylistEvent> playerChannel;
    public final PlayerBridge<VolumeEvent> volumeChannel;
    public final ErrorBridge sharedChannel;
    public final PlayerBridge<ViewableEvent> skipChannel;
    public final PlayerBridge<SetupEvent> castChannel;
    public final PlayerBridge<CaptionsEvent> captionsChannel;
    public final PlayerBridge<FullscreenEvent> errorChannel;
    public final PlayerBridge<BufferEvent> bufferChannel;
    public final PlayerBridge<CastEvent> castStateChannel;
    /**
     * Filled once in the constructor, in the same order as channels, with only the bridges that
     * implement SessionListener; it is empty if none do.
     */
    public final List<SessionListener> handlerChannels;
    /**
     * Holds all eighteen bridges, including the ErrorBridge, MetadataBridge and QualityBridge,
     * which this list accepts only because they are PlayerBridge subtypes.
     */
    private List<PlayerBridge<? extends EventType>> channels = new ArrayList<>();

    /**
     * Parameters are matched by position, and their order differs from the field order; each
     * argument goes to the field assigned below, for example tokenChannel to playerChannel and
     * eventChannel to trackingChannel.
     */
    public ChannelSet(PlayerBridge<AdEvent> adChannel, PlayerBridge<PlaylistEvent> tokenChannel,
                      ErrorBridge sharedChannel, PlayerBridge<AudioEvent> audioTracksChannel,
                      PlayerBridge<BufferEvent> bufferChannel, PlayerBridge<CaptionsEvent> captionsChannel,
                      PlayerBridge<ControlsEvent> controlsChannel, MetadataBridge displayChannel,
                      QualityBridge eventChannel, PlayerBridge<PlaybackStateEvent> metaChannel,
                      PlayerBridge<PlayerViewEvent> timeChannel, PlayerBridge<OpenCloseEvent> sessionChannel,
                      PlayerBridge<SeekEvent> pauseChannel, PlayerBridge<ViewableEvent> skipChannel,
                      PlayerBridge<VolumeEvent> volumeChannel, PlayerBridge<SetupEvent> castChannel,
                      PlayerBridge<FullscreenEvent> errorChannel, PlayerBridge<CastEvent> castStateChannel,
                      ArrayList<ScriptProvider> scriptProviders) {
        this.adChannel = adChannel;
        this.playerChannel = tokenChannel;
        this.sharedChannel = sharedChannel;
        this.audioTracksChannel = audioTracksChannel;
        this.bufferChannel = bufferChannel;
        this.captionsChannel = captionsChannel;
        this.controlsChannel = controlsChannel;
        this.displayChannel = displayChannel;
        this.trackingChannel = eventChannel;
        this.metaChannel = metaChannel;
        this.timeChannel = timeChannel;
        this.sessionChannel = sessionChannel;
        this.pauseChannel = pauseChannel;
        this.skipChannel = skipChannel;
        this.volumeChannel = volumeChannel;
        this.castChannel = castChannel;
        this.errorChannel = errorChannel;
        this.castStateChannel = castStateChannel;
        List<SessionListener> handlerChannels = new ArrayList<>();
        // The order of these adds fixes the order in scriptProviders and handlerChannels; a null
        // argument would be appended to scriptProviders and skipped by the instanceof check.
        channels.add(adChannel);
        channels.add(tokenChannel);
        channels.add(sharedChannel);
        channels.add(audioTracksChannel);
        channels.add(bufferChannel);
        channels.add(captionsChannel);
        channels.add(controlsChannel);
        channels.add(displayChannel);
        channels.add(eventChannel);
        channels.add(metaChannel);
        channels.add(timeChannel);
        channels.add(sessionChannel);
        channels.add(pauseChannel);
        channels.add(skipChannel);
        channels.add(volumeChannel);
        channels.add(castChannel);
        channels.add(errorChannel);
        channels.add(castStateChannel);
        // Every channel is registered as a script provider; those that also listen to the session are kept apart.
        for (PlayerBridge<? extends EventType> channel : channels) {
            // scriptProviders takes the bridges directly, which compiles only because PlayerBridge
            // is a ScriptProvider.
            scriptProviders.add(channel);
            if (channel instanceof SessionListener) {
                handlerChannels.add((SessionListener) channel);
            }
        }
        this.handlerChannels = handlerChannels;
    }
}
