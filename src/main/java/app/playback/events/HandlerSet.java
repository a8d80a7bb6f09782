/*
 * Holds one dispatcher for each event family in final public fields so they can be passed around
 * as one object; ChannelGroup keeps a primary and a secondary instance. The constructor only
 * stores the references it is given, with no null checks.
 */
package app.playback.events;

import app.events.AdEventBus;
import dispatchers.AudioDispatcher;
import dispatchers.BufferDispatcher;
import dispatchers.CaptionsDispatcher;
import dispatchers.CastDispatcher;
import app.events.ControlsEventBus;
import app.events.FullscreenDispatcher;
import app.events.MetaEventDispatcher;
import app.events.OpenCloseDispatcher;
import app.events.PlaybackControlDispatcher;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.QualityDispatcher;
import app.events.SeekDispatcher;
import app.events.SetupEventDispatcher;
import app.events.VolumeDispatcher;
import app.events.ViewDispatcher;
import app.events.ViewableDispatcher;

public final class HandlerSet {

    /**
     * Each field's declared type identifies its dispatcher: pauseEvents is a
     * PlaybackControlDispatcher, castEvents a VolumeDispatcher and clickEvents a CastDispatcher.
     */
    public final PlaybackControlDispatcher pauseEvents;
    public final QualityDispatcher timeEvents;
    public final AudioDispatcher audioEvents;
    public final CaptionsDispatcher captionEvents;
    public final ControlsEventBus controlEvents;
    public final ViewableDispatcher skipEvents;
    public final OpenCloseDispatcher trackingEvents;
    public final PlaylistDispatcher stateEvents;
    public final VolumeDispatcher castEvents;
    public final MetaEventDispatcher metaEvents;
    public final PlaybackStateDispatcher readyEvents;
    public final BufferDispatcher bufferEvents;
    public final FullscreenDispatcher displayEvents;
    public final AdEventBus adEvents;
    public final SeekDispatcher sessionEvents;
    public final ViewDispatcher volumeEvents;
    public final SetupEventDispatcher errorEvents;
    public final CastDispatcher clickEvents;

    /**
     * Arguments are matched by position, and their order differs from the field declaration order;
     * each goes to the field of the same name, for example the second argument, stateEvents, is a
     * PlaylistDispatcher.
     */
    public HandlerSet(AdEventBus adEvents, PlaylistDispatcher stateEvents, PlaybackStateDispatcher readyEvents,
               AudioDispatcher audioEvents, BufferDispatcher bufferEvents, CaptionsDispatcher captionEvents,
               ControlsEventBus controlEvents, MetaEventDispatcher metaEvents, QualityDispatcher timeEvents,
               PlaybackControlDispatcher pauseEvents, ViewDispatcher volumeEvents, OpenCloseDispatcher trackingEvents,
               SeekDispatcher sessionEvents, ViewableDispatcher skipEvents, VolumeDispatcher castEvents,
               SetupEventDispatcher errorEvents, FullscreenDispatcher displayEvents, CastDispatcher clickEvents) {
        this.adEvents = adEvents;
        this.stateEvents = stateEvents;
        this.readyEvents = readyEvents;
        this.audioEvents = audioEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlEvents = controlEvents;
        this.metaEvents = metaEvents;
        this.timeEvents = timeEvents;
        this.pauseEvents = pauseEvents;
        this.volumeEvents = volumeEvents;
        this.trackingEvents = trackingEvents;
        this.sessionEvents = sessionEvents;
        this.skipEvents = skipEvents;
        this.castEvents = castEvents;
        this.errorEvents = errorEvents;
        this.displayEvents = displayEvents;
        this.clickEvents = clickEvents;
    }
}
