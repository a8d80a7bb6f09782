/*
 * Turns a META payload into a MetadataEvent by passing its metadata object to the shared
 * MediaMetadataParser; other types give null.
 */
package app.playback.events;

import androidx.annotation.Nullable;

import event.MetadataEvent;
import event.PlayerEvent;
import events.MetaEvent;
import ad.json.MediaMetadataParser;
import metadata.MediaMetadata2;
import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataEventParser extends EventParser<MetaEvent> {

    private static final MediaMetadataParser metadataParser = new MediaMetadataParser();

    @Nullable
    @Override
    public PlayerEvent parseEvent(MetaEvent type, JSONObject data) throws JSONException {
        switch (type) {
            case META:
                // metadata is required and must be an object, otherwise getJSONObject throws
                // JSONException to the caller.
                JSONObject metadataConfig = data.getJSONObject("metadata");
                MediaMetadata2 metadata = metadataParser.parseMetadata(metadataConfig);
                return new MetadataEvent(getSession(), metadata);
        }
        return null;
    }
}
