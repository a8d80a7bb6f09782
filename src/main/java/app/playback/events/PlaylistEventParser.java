package app.playback.events;

import androidx.annotation.Nullable;

import ad.json.PlaylistItemParser;

import app.playlist.PlaylistItem;

import playerevents.ContentCompleteEvent;
import playerevents.PlaylistCompleteEvent;
import playerevents.PlaylistLoadedEvent;
import playerevents.PlayerEvent;

import events.PlaylistEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventParser subclass that creates various playlist related events
 */
public final class PlaylistEventParser extends EventParser {
    /**
     * Data format parser
     */
    private PlaylistItemParser parser;

    public PlaylistEventParser(PlaylistItemParser parser) {
        this.parser = parser;
    }

    /**
     * Maps the given playlist related event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb playlist, playlistItem, or playlistComplete
     * @param params     playlist, index, or item
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) throws JSONException {
        // Only PlaylistEvent verbs may be passed; others throw ClassCastException here.
        PlaylistEvent action = (PlaylistEvent) actionVerb;
        switch (action) {
            case PLAYLIST: {
                // "playlist" is required; getJSONArray throws JSONException when it is missing or
                // not an array.
                List<PlaylistItem> items = parser.parseList(params.getJSONArray("playlist"));
                return new PlaylistLoadedEvent(getHandlerClass(), items);
            }

            case PLAYLIST_ITEM: {
                // Both "index" and "item" are required; either missing aborts with JSONException
                // before any event is built.
                int index = params.getInt("index");

                PlaylistItem item = this.parser.parse(params.getJSONObject("item"));
                return new ContentCompleteEvent(getHandlerClass(), index, item);
            }

            case PLAYLIST_COMPLETE: {
                return new PlaylistCompleteEvent(getHandlerClass());
            }
        }

        // Reached only for a PlaylistEvent constant without a case.
        return null;
    }
}
