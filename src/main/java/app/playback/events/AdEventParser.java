/*
 * Turns ad-related JSON payloads into typed events: parseEvent switches on the AdEvent type, reads
 * the keys that type needs and builds the matching event, each stamped with getSession().
 * Impression and meta payloads go to their own helpers, and parseAdMeta in turn uses
 * parseAdSchedule and toStringArray. Nested structures such as schedules, companions, media files,
 * ad breaks and trackers are handed to dedicated parser classes, mostly through instances held in
 * static fields. Missing required keys reach the caller as JSONException, while a broken
 * adSchedule inside meta data is caught and becomes null.
 */
package app.playback.events;

import androidx.annotation.Nullable;

import ads.config2.AdBreak;
import ads.config2.AdClientType;
import ads.config2.AdPodPosition;
import ads.config2.AdTracker;
import ads.config2.CompanionAd;
import event.AdBreakEndEvent;
import event.AdBreakIgnoredEvent;
import event.AdBreakItem;
import event.AdBreakStartEvent;
import event.AdClickEvent;
import event.AdCompanionsEvent;
import event.AdCompleteEvent;
import event.AdErrorEvent;
import event.AdMetaEvent;
import event.AdPauseEvent;
import event.AdPodEvent;
import event.AdRequestEvent;
import event.AdScheduleEvent;
import event.AdSkippedEvent;
import event.AdStartEvent;
import event.AdStartedEvent;
import event.AdTimeEvent;
import event.AdViewableImpressionEvent;
import event.AdWarningEvent;
import event.BeforeCompleteEvent;
import event.BeforePlayEvent;
import event.PlayerEvent;
import events.AdEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import ad.json.AdBreakItemParser;
import ad.json.AdBreakJsonParser;
import ad.json.AdScheduleJsonParser;
import ad.json.CompanionParser;
import ad.json.FileSourceParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import player.PlaybackModel;
import app.playlist.Token;
import util.JsonHelper;

public final class AdEventParser extends EventParser<AdEvent> {

    /**
     * These parser instances are static, so every AdEventParser instance and every call shares the
     * same objects.
     */
    private static final AdBreakJsonParser vmapParser                        = new AdBreakJsonParser();
    private static final AdScheduleJsonParser scheduleParser                 = new AdScheduleJsonParser();
    private static final AdBreakItemParser adScheduleParser                  = new AdBreakItemParser();
    private static final CompanionParser companionParser                     = new CompanionParser();
    private static final FileSourceParser mediaFileParser                    = new FileSourceParser();

    /**
     * Parses a schedule from JSON text, unwrapping an outer "adSchedule" object when present so
     * both wrapped and bare forms work. item, breakid, offset and tags are all required, and any
     * JSONException, including unparsable text, is caught, printed and turned into null. Example:
     * {"adSchedule":{"item":2,"breakid":"b1","offset":"pre","tags":["u1","u2"]}} gives
     * AdBreakItem(2, "b1", [u1, u2], "pre"), with offset passed last, after the tags.
     */
    private static AdBreakItem parseAdSchedule(String data) {
        try {
            JSONObject schedule = new JSONObject(data);
            if (schedule.has("adSchedule"))
                schedule = schedule.getJSONObject("adSchedule");
            int item = schedule.getInt("item");
            String breakId = schedule.getString("breakid");
            String offset = schedule.getString("offset");
            // Tag order is kept; an empty array gives an empty list.
            JSONArray tagsArray = schedule.getJSONArray("tags");
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < tagsArray.length(); i++) {
                String url = tagsArray.getString(i);
                tags.add(url);
            }
            return new AdBreakItem(item, breakId, tags, offset);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a JSON array into a String array of the same length and order; null in gives null
     * out, an empty array gives a zero-length array, and an element getString rejects throws
     * JSONException.
     */
    @Nullable
    private static String[] toStringArray(@Nullable JSONArray json) throws JSONException {
        if (json != null) {
            String[] stringArray = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                stringArray[i] = json.getString(i);
            }
            return stringArray;
        } else return null;
    }

    /**
     * Only adBreakId, adPlayId, viewable, companions and type are required and throw JSONException
     * when missing. Keys read with opt* fall back instead: -1 for sequence, witem, wcount and
     * vastversion, 0 for skipOffset, "" for offset, and null for the other strings and the two
     * Booleans.
     */
    private AdMetaEvent parseAdMeta(JSONObject element) throws JSONException {
        AdClientType clientType = JsonHelper.parseClientType(element);
        String adBreakId = element.getString("adBreakId");
        String adPlayId = element.getString("adPlayId");
        String offset = element.optString("offset", "");
        String id = element.optString("id", null);
        String tag = element.optString("tag", null);
        AdPodPosition position = JsonHelper.parsePodPosition(element);
        int sequence = element.optInt("sequence", -1);
        int witem = element.optInt("witem", -1);
        int wcount = element.optInt("wcount", -1);
        String adSystem = element.optString("adsystem", null);
        int skipOffset = element.optInt("skipOffset", 0);
        JSONObject adScheduleObj = element.optJSONObject("adSchedule");
        // The object is serialized back to text for parseAdSchedule, whose catch turns a malformed
        // schedule into a null adSchedule instead of failing the whole meta event.
        AdBreakItem adSchedule = adScheduleObj != null ? parseAdSchedule(adScheduleObj.toString()) : null;
        String adTitle = element.optString("adtitle", null);
        String description = element.optString("description", null);
        String adId = element.optString("adId", null);
        String creativeId = element.optString("creativeId", null);
        String creativeAdId = element.optString("creativeAdId", null);
        // Boolean rather than boolean so an absent key stays null and is told apart from false; a
        // present value that can't be read as a boolean throws.
        Boolean conditionalAdOptOut = element.has("conditionalAdOptOut") ? element.getBoolean("conditionalAdOptOut") : null;
        int vastVersion = element.optInt("vastversion", -1);
        String clickThroughUrl = element.optString("clickThroughUrl", null);
        String linear = element.optString("linear", null);
        Boolean mediaFileCompliance = element.has("mediaFileCompliance") ? element.getBoolean("mediaFileCompliance") : null;
        String[] nonComplianceReasons = toStringArray(element.optJSONArray("nonComplianceReasons"));
        Token mediafile = new FileSourceParser().parse(element.optJSONObject("mediafile"));
        // viewable is required and read as a number: any value above 0 counts as viewable, so 1 or
        // 2 give true while 0 or -1 give false.
        boolean viewable = element.getInt("viewable") > 0;
        String creativetype = element.optString("creativetype", null);
        String adMessage = element.optString("adMessage", null);
        // companions is required even when empty; each element must be a JSON object, and the list
        // keeps array order.
        JSONArray companionsArray = element.getJSONArray("companions");
        CompanionParser companionsParser = new CompanionParser();
        List<CompanionAd> companions = new ArrayList<>();
        for (int i = 0; i < companionsArray.length(); i++) {
            CompanionAd parsedCompanion = companionsParser.parseCompanion(companionsArray.getJSONObject(i));
            companions.add(parsedCompanion);
        }
        String skipMessage = element.optString("skipMessage", null);
        String skipText = element.optString("skipText", null);
        // The payload's own type string is carried into the event.
        String event = element.getString("type");
        String universalAdIdRegistry = element.optString("universalAdIdRegistry", null);
        String universalAdIdValue = element.optString("universalAdIdValue", null);
        String[] categories = toStringArray(element.optJSONArray("categories"));

        // The constructor takes its values by position and many of them are Strings, so two
        // swapped strings would still compile; keep this order in step with AdMetaEvent's
        // constructor when adding fields.
        return new AdMetaEvent(getSession(), clientType, adBreakId, adPlayId, offset, id, tag, position, sequence,
            witem, wcount, adSystem, skipOffset, adSchedule, adTitle, description, adId, creativeId, creativeAdId,
            conditionalAdOptOut, vastVersion, clickThroughUrl, linear, mediaFileCompliance, nonComplianceReasons,
            mediafile, viewable, creativetype, categories, adMessage, companions, skipMessage, skipText, event,
            universalAdIdRegistry, universalAdIdValue);
    }

    /**
     * Only tag is required here; vastversion is kept as a string rather than the int parseAdMeta
     * reads, and podcount and sequence default to -1.
     */
    private AdPodEvent parseImpression(JSONObject element) throws JSONException {
        AdPodPosition position = JsonHelper.parsePodPosition(element);
        String adSystem = element.optString("adsystem", null);
        String adTitle = element.optString("adtitle", null);
        String adId = element.optString("adId", null);
        String clickThroughUrl = element.optString("clickThroughUrl", null);
        AdClientType clientType = JsonHelper.parseClientType(element);
        String creativetype = element.optString("creativetype", null);
        String linear = element.optString("linear", null);
        Token mediafile = mediaFileParser.parse(element.optJSONObject("mediafile"));
        String tag = element.getString("tag");
        String vastVersion = element.optString("vastversion", null);
        String wrapper = element.optString("wrapper", null);
        String creativeId = element.optString("creativeId", null);
        String creativeAdId = element.optString("creativeAdId", null);
        int podcount = element.optInt("podcount", -1);
        int sequence = element.optInt("sequence", -1);
        // An ad break is parsed only when a vmap key is present, otherwise it is null.
        AdBreak vmap = element.has("vmap") ? vmapParser.parseAdBreak(element.getJSONObject("vmap")) : null;
        String universalAdIdRegistry = element.optString("universalAdIdRegistry", null);
        String universalAdIdValue = element.optString("universalAdIdValue", null);
        Boolean conditionalAdOptOut = element.has("conditionalAdOptOut") ? element.getBoolean("conditionalAdOptOut") : null;
        // Same rules as toStringArray: an absent key gives null, an empty array gives a
        // zero-length array.
        JSONArray categoriesJson = element.optJSONArray("categories");
        String[] categories = null;
        if (categoriesJson != null) {
            categories = new String[categoriesJson.length()];
            for (int i = 0; i < categoriesJson.length(); i++) {
                categories[i] = categoriesJson.getString(i);
            }
        }
        Boolean mediaFileCompliance = element.has("mediaFileCompliance") ? element.getBoolean("mediaFileCompliance") : null;
        JSONArray nonComplianceReasonsJson = element.optJSONArray("nonComplianceReasons");
        String[] nonComplianceReasons = null;
        if (nonComplianceReasonsJson != null) {
            nonComplianceReasons = new String[nonComplianceReasonsJson.length()];
            for (int i = 0; i < nonComplianceReasonsJson.length(); i++) {
                nonComplianceReasons[i] = nonComplianceReasonsJson.getString(i);
            }
        }
        return new AdPodEvent(getSession(), position, adSystem, adTitle, adId, clickThroughUrl, clientType,
            creativetype, linear, mediafile, tag, vastVersion, wrapper, vmap, universalAdIdRegistry,
            universalAdIdValue, conditionalAdOptOut, categories, mediaFileCompliance, nonComplianceReasons,
            creativeId, creativeAdId, podcount, sequence);
    }

    /**
     * A type with no case here returns null. Keys read with get* throw JSONException to the
     * caller. getSession() returns whatever setSession last stored, so events built before
     * setSession is called carry null.
     */
    @Override
    @Nullable
    public PlayerEvent parseEvent(AdEvent type, JSONObject data) throws JSONException {
        switch (type) {
            case AD_VIEWABLE_IMPRESSION:
                // The key here is lowercase "adschedule", unlike "adSchedule" in parseAdMeta; the
                // raw object goes to the event unparsed, together with the shared
                // adScheduleParser.
                JSONObject scheduleObj = null;
                if (data.has("adschedule"))
                    scheduleObj = data.getJSONObject("adschedule");
                // 0 when skipoffset is absent; a present value that isn't an integer throws.
                int skipoffset = data.has("skipoffset") ? data.getInt("skipoffset") : 0;
                String id = data.optString("id", null);
                // Locals declared in one case, such as tag, clientType, position and offset, are
                // reused by later cases because a switch shares one scope; bracing or moving this
                // case would hide them from the cases below.
                String tag = data.optString("tag", null);
                AdClientType clientType = JsonHelper.parseClientType(data);
                AdPodPosition position = JsonHelper.parsePodPosition(data);
                String offset = data.optString("offset", null);
                // Defaults here differ from parseAdMeta: witem and wcount fall back to 0, and
                // viewable to 1.
                int witem = data.optInt("witem", 0);
                int wcount = data.optInt("wcount", 0);
                String adBreakId = data.optString("adBreakId", null);
                String adPlayId = data.optString("adPlayId", null);
                int viewable = data.optInt("viewable", 1);
                String creativetype = data.optString("creativetype", null);
                String eventType = data.optString("type", null);
                return new AdViewableImpressionEvent(getSession(), skipoffset, scheduleObj, id, tag, clientType,
                    position, offset, witem, wcount, adBreakId, adPlayId, viewable, creativetype, eventType,
                    adScheduleParser);
            case AD_WARNING:
                // AD_WARNING takes its URL from vmap only; missing text fields become "unknown"
                // and missing codes -1.
                String vastUrl = data.optString("vmap", "unknown");
                String message = data.optString("message", "unknown");
                int code = data.optInt("adErrorCode", -1);
                int player = data.optInt("code", -1);

                return new AdWarningEvent(getSession(), vastUrl, message, code, player);
            case AD_ERROR:
                // AD_ERROR prefers tag, then vmap, then "unknown": {"vmap":"v"} gives "v" and {}
                // gives "unknown".
                vastUrl = data.optString("tag", data.optString("vmap", "unknown"));
                message = data.optString("message", "unknown");
                code = data.optInt("adErrorCode", -1);
                player = data.optInt("code", -1);

                return new AdErrorEvent(getSession(), vastUrl, message, code, player);
            case AD_SCHEDULE:
                tag = data.getString("tag");
                clientType = JsonHelper.parseClientType(data);
                // adbreaks is required and must be an array; scheduleParser turns it into the
                // tracker list.
                JSONArray vmapConfig = data.getJSONArray("adbreaks");
                List<AdTracker> schedule2 = scheduleParser.parseAdSchedule(vmapConfig);
                return new AdScheduleEvent(getSession(), clientType, schedule2, tag);
            case AD_BREAK_START:
                position = JsonHelper.parsePodPosition(data);
                clientType = JsonHelper.parseClientType(data);
                return new AdBreakStartEvent(getSession(), position, clientType);
            case AD_BREAK_END:
                position = JsonHelper.parsePodPosition(data);
                clientType = JsonHelper.parseClientType(data);
                return new AdBreakEndEvent(getSession(), position, clientType);
            case AD_BREAK_IGNORED:
                position = JsonHelper.parsePodPosition(data);
                clientType = JsonHelper.parseClientType(data);
                return new AdBreakIgnoredEvent(getSession(), position, clientType);
            case AD_PAUSE:
                String creativeType = data.getString("creativetype");
                // The state text is upper-cased with Locale.US so lowercase names match the enum
                // whatever the device locale; a name with no matching constant throws
                // IllegalArgumentException, which is not a JSONException.
                PlaybackModel newstate = PlaybackModel.valueOf(data.getString("newstate").toUpperCase(Locale.US));
                PlaybackModel oldstate = PlaybackModel.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                tag = data.getString("tag");
                return new AdPauseEvent(getSession(), creativeType, newstate, oldstate, tag);
            case AD_STARTED:
                tag = data.getString("tag");
                creativeType = data.getString("creativetype");
                return new AdStartedEvent(getSession(), tag, creativeType);
            case AD_PLAY:
                creativeType = data.getString("creativetype");
                newstate = PlaybackModel.valueOf(data.getString("newstate").toUpperCase(Locale.US));
                oldstate = PlaybackModel.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                tag = data.getString("tag");
                // The schedule is optional for AD_PLAY: when present it is parsed by a fresh
                // AdBreakItemParser, otherwise the event gets null.
                if (data.has("adschedule")) {
                    JSONObject schedule = data.getJSONObject("adschedule");
                    AdBreakItemParser parser = new AdBreakItemParser();
                    return new AdStartEvent(getSession(), creativeType, newstate, oldstate, tag, parser.parseItem(schedule));
                }
                return new AdStartEvent(getSession(), creativeType, newstate, oldstate, tag, null);
            case AD_SKIPPED:
                clientType = JsonHelper.parseClientType(data);
                creativeType = data.getString("creativetype");
                tag = data.getString("tag");
                return new AdSkippedEvent(getSession(), clientType, creativeType, tag);
            case AD_COMPANIONS:
                tag = data.getString("tag");
                // companions is required; each entry must be a JSON object.
                JSONArray array = data.getJSONArray("companions");
                List<CompanionAd> companions = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    companions.add(companionParser.parseCompanion(obj));
                }
                return new AdCompanionsEvent(getSession(), tag, companions);
            case AD_CLICK:
                clientType = JsonHelper.parseClientType(data);
                tag = data.getString("tag");
                creativeType = data.getString("creativetype");
                return new AdClickEvent(getSession(), clientType, tag, creativeType);
            case AD_REQUEST:
                position = JsonHelper.parsePodPosition(data);
                clientType = JsonHelper.parseClientType(data);
                // offset becomes an empty string when absent, while tag below is required.
                offset = data.optString("offset", "");
                tag = data.getString("tag");
                return new AdRequestEvent(getSession(), position, clientType, offset, tag);
            case AD_IMPRESSION:
                return parseImpression(data);
            case AD_META:
                return parseAdMeta(data);
            case AD_COMPLETE:
                clientType = JsonHelper.parseClientType(data);
                // Unlike the neighbouring cases, tag and creativetype are optional here and
                // default to an empty string.
                tag = data.optString("tag", "");
                creativeType = data.optString("creativetype", "");
                return new AdCompleteEvent(getSession(), clientType, tag, creativeType);
            case AD_TIME:
                clientType = JsonHelper.parseClientType(data);
                creativeType = data.optString("creativetype", null);
                // duration and position are both required; position is passed on as the event's
                // progress.
                double duration = data.getDouble("duration");
                double progress = data.getDouble("position");
                int sequence = data.optInt("sequence", -1);
                tag = data.getString("tag");
                return new AdTimeEvent(getSession(), clientType, creativeType, duration, progress, sequence, tag);
            // These two types read no payload fields; only the session is attached.
            case BEFORE_PLAY:
                return new BeforePlayEvent(getSession());
            case BEFORE_COMPLETE:
                return new BeforeCompleteEvent(getSession());
        }
        // Reached for every AdEvent value without a case above.
        return null;
    }
}
