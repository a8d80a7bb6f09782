/*
 * Turns a quality-related player action and its JSON parameters into the matching player event,
 * with one shared static level parser turning level JSON into QualityLevel objects. The action
 * picks the branch: level lists, a changed current-quality index, or a visual-quality change whose
 * mode and reason come from matching strings. Any action without a case gives null.
 */
package app.playback.events;

import androidx.annotation.Nullable;

import json.QualityLevelParser;

import playerevents.LevelsChangedEvent;
import playerevents.LevelsLoadedEvent;
import playerevents.PlayerEvent;
import playerevents.VisualQualityEvent;

import quality.QualityLevel;

import events.LevelsEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventParser subclass that creates various quality related events
 */
public final class QualityEventParser extends EventParser {
    /**
     * QualityLevel description creator
     */
    private static final QualityLevelParser qualityParser = new QualityLevelParser();

    /**
     * Maps the given quality related event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb levels, levelsChanged, or visualQuality
     * @param params     levels, currentQuality, mode, reason, or level
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) throws JSONException {
        // The cast throws ClassCastException if the caller passes an enum other than LevelsEvent.
        LevelsEvent action = (LevelsEvent) actionVerb;
        switch (action) {
            case LEVELS: {
                // optJSONArray gives null when "levels" is missing or not an array, and that value
                // goes to the parser unchecked.
                JSONArray levels = params.optJSONArray("levels");
                // The default here is -1, while LEVELS_CHANGED uses 0 for the same key.
                int currentQuality = params.optInt("currentQuality", -1);
                List<QualityLevel> qualityLevels;
                qualityLevels = qualityParser.parseList(levels);
                return new LevelsLoadedEvent(getHandlerClass(), qualityLevels, currentQuality);
            }

            case LEVELS_CHANGED: {
                int currentQuality = params.optInt("currentQuality", 0);
                return new LevelsChangedEvent(getHandlerClass(), currentQuality);
            }

            case VISUAL_QUALITY: {
                // optString gives "" for a missing key, so only "manual" in any case, such as
                // "Manual", selects MANUAL; anything else, including absence, gives AUTO.
                VisualQualityEvent.Mode mode = params.optString("mode").equalsIgnoreCase("manual") ?
                        VisualQualityEvent.Mode.MANUAL :
                        VisualQualityEvent.Mode.AUTO;
                // Reason stays UNKNOWN unless the text matches one of three values,
                // case-insensitively: "API" gives API, "" gives UNKNOWN.
                VisualQualityEvent.Reason reason = VisualQualityEvent.Reason.UNKNOWN;
                String reasonString = params.optString("reason");
                if(reasonString.equalsIgnoreCase("initial choice")) {
                    reason = VisualQualityEvent.Reason.INITIAL;
                } else if(reasonString.equalsIgnoreCase("api")) {
                    reason = VisualQualityEvent.Reason.API;
                } else if(reasonString.equalsIgnoreCase("auto")) {
                    reason = VisualQualityEvent.Reason.AUTO;
                }
                // optJSONObject gives null when "level" is missing or not an object.
                JSONObject levelJSON = params.optJSONObject("level");
                QualityLevel qualityLevel = qualityParser.parse(levelJSON);
                return new VisualQualityEvent(
                        getHandlerClass(),
                        mode,
                        reason,
                        qualityLevel
                );
            }
        }

        return null;
    }
}
