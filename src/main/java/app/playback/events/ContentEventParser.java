package app.playback.events;

import androidx.annotation.Nullable;

import ad.json.PlaylistItemParser;

import app.playlist.PlaylistItem;

import playerevents.PlayerEvent;
import playerevents.PlaylistCloseEvent;
import playerevents.PlaylistItemPlayEvent;
import playerevents.PlaylistOpenEvent;

import events.PlaybackStateEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventParser subclass that creates "playlist" events
 */
public final class ContentEventParser extends EventParser {
    /**
     * Data format parser
     */
    private PlaylistItemParser parser;

    public ContentEventParser(PlaylistItemParser parser) {
        this.parser = parser;
    }

    /**
     * Maps the given "playlist" event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb open, close, or play
     * @param params     Open: items, method, or relatedFile; Close: method; Play: item, auto, or position
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) throws JSONException {
        // Only PlaybackStateEvent verbs may be passed; others throw ClassCastException here.
        PlaybackStateEvent action = (PlaybackStateEvent) actionVerb;

        switch (action) {
            case OPEN: {
                List<PlaylistItem> items;
                // Starting with an empty array means an open event without "items" yields an empty
                // item list rather than failing.
                JSONArray itemJSONs = new JSONArray();

                if (params.has("items")) {
                    // Throws JSONException if "items" exists but is not an array.
                    itemJSONs = params.getJSONArray("items");
                }

                items = parser.parseList(itemJSONs);
                String method = params.optString("method", "");
                String relatedFile = params.optString("relatedFile", "");
                return new PlaylistOpenEvent(getHandlerClass(), method, relatedFile, items);
            }
            case CLOSE: {
                String method = params.optString("method", "");
                return new PlaylistCloseEvent(getHandlerClass(), method);
            }
            case PLAY: {
                // "item" is required for play events; its absence throws JSONException.
                JSONObject itemJSON = params.getJSONObject("item");
                PlaylistItem item;
                item = parser.parse(itemJSON);
                // Missing "auto" is treated as an automatic start.
                boolean auto = params.optBoolean("auto", true);
                int position = params.optInt("position", 0);
                return new PlaylistItemPlayEvent(getHandlerClass(), item, auto, position);
            }
        }

        // Reached only for a PlaybackStateEvent constant without a case.
        return null;
    }
}
