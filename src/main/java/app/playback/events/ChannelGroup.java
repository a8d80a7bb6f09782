/*
 * Bundles one ChannelSet with a primary and a secondary HandlerSet in final fields so the three
 * travel together; the arguments are stored as given, with no null checks.
 */
package app.playback.events;

public final class ChannelGroup {

    public final ChannelSet channelSet;
    public final HandlerSet primaryHandlers;
    public final HandlerSet secondaryHandlers;

    public ChannelGroup(ChannelSet channelSet, HandlerSet primaryHandlers,
                        HandlerSet secondaryHandlers) {
        this.channelSet = channelSet;
        this.primaryHandlers = primaryHandlers;
        this.secondaryHandlers = secondaryHandlers;
    }
}
