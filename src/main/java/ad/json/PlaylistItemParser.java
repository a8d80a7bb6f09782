/*
 * Converts playlist entries between JSON and PlaylistItem. parse reads the plain fields itself,
 * hands text tracks, sources, external metadata cue points, ad schedule entries and IMA DAI
 * settings to the five injected parsers, and then builds the item. toJson and toJsonArray reverse
 * this through the same parsers' serializers. parseList skips entries that fail, while parse
 * itself lets JSON errors reach the caller.
 */
package ad.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.config2.AdConfig;
import dai.ImaDaiSettings;
import app.playlist.GeoPoint;
import app.playlist.MediaSource2;
import app.playlist.PlaylistItem;

public class PlaylistItemParser {

  /**
   * The five collaborators are final and set only by the constructor.
   */
  private final AdScheduleSerializer adScheduleParser;

  private final StreamRequestParser imaDaiSettingsParser;

  private final CuePointSerializer externalMetadataParser;

  private final TextTrackSerializer trackParser;

  private final TrackParser sourceParser;

  public PlaylistItemParser(StreamRequestParser imaDaiSettingsParser,
                            TrackParser sourceParser,
                            TextTrackSerializer trackParser,
                            CuePointSerializer externalMetadataParser,
                            AdScheduleSerializer adScheduleParser) {
    this.imaDaiSettingsParser = imaDaiSettingsParser;
    this.sourceParser = sourceParser;
    this.trackParser = trackParser;
    this.externalMetadataParser = externalMetadataParser;
    this.adScheduleParser = adScheduleParser;
  }

  /**
   * Null input gives null. An entry that is not an object, or that fails to parse, is skipped
   * after printing the stack trace, so [good, 5, good] gives a two-item list.
   */
  public List<PlaylistItem> parseList(JSONArray jsonArray) {
    if (jsonArray == null) {
      return null;
    }

    List<PlaylistItem> playlist = new ArrayList<>();

    for (int i = 0; i < jsonArray.length(); i++) {
      try {
        playlist.add(parse(jsonArray.getJSONObject(i)));
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    return playlist;
  }

  public PlaylistItem parse(String json) throws JSONException {
    return parse(new JSONObject(json));
  }

  public PlaylistItem parse(JSONObject jsonItem) throws JSONException {
    // Absent strings become null, and start time and duration become 0; optInt truncates a
    // fractional duration, so 12.7 becomes 12.
    String title = jsonItem.optString("title", null);
    String description = jsonItem.optString("description", null);
    String file = jsonItem.optString("file", null);
    String image = jsonItem.optString("image", null);
    String mediaId = jsonItem.optString("mediaid", null);
    String feedId = jsonItem.optString("feedid", null);
    String recommendations = jsonItem.optString("recommendations", null);
    double startTime = jsonItem.optDouble("starttime", 0);
    int duration = jsonItem.optInt("duration", 0);
    // The nested lists stay null when their keys are absent; a key that is present but not an
    // array throws JSONException.
    List tracks = jsonItem.has("tracks") ? trackParser.parseTextTrackArray(jsonItem.getJSONArray("tracks")) : null;
    List<MediaSource2> sources = jsonItem.has("sources") ? sourceParser.parseList(jsonItem.getJSONArray("sources")) : null;
    List<GeoPoint> externalMetadata = jsonItem.has("externalMetadata")
        ? externalMetadataParser.parseCuePoints(jsonItem.getJSONArray("externalMetadata"))
        : null;

    List<AdConfig> adSchedule = null;
    // "adschedule" is preferred over "schedule", and each may be an array of ad objects or an
    // object keyed by offset. The two forms can combine: an "adschedule" array with a "schedule"
    // object adds the array entries first. A key holding neither shape gives an empty, non-null
    // list.
    if (jsonItem.has("adschedule") || jsonItem.has("schedule")) {
      adSchedule = new ArrayList<>();
      JSONArray arrayAdSchedule = jsonItem.optJSONArray("adschedule");
      if (arrayAdSchedule == null) {
        arrayAdSchedule = jsonItem.optJSONArray("schedule");
      }
      JSONObject objectAdSchedule = jsonItem.optJSONObject("adschedule");
      if (objectAdSchedule == null) {
        objectAdSchedule = jsonItem.optJSONObject("schedule");
      }

      if (arrayAdSchedule != null) {
        for (int i = 0; i < arrayAdSchedule.length(); i++) {
          adSchedule.add(adScheduleParser.parseAd(arrayAdSchedule.getJSONObject(i)));
        }
      }
      if (objectAdSchedule != null) {
        // Only the values are parsed; the offset keys are not passed on, and entries follow the
        // object's key iteration order.
        Iterator<String> offsetIterator = objectAdSchedule.keys();
        while (offsetIterator.hasNext()) {
          String offset = offsetIterator.next();
          adSchedule.add(adScheduleParser.parseAd(objectAdSchedule.getJSONObject(offset)));
        }
      }
    }
    
    ImaDaiSettings imaDaiSettings = jsonItem.has("imaDaiSettings")
        ? imaDaiSettingsParser.parseRequestObject(jsonItem.getJSONObject("imaDaiSettings"))
        : null;

    Map<String, String> httpHeaders = null;
    // Header values go through getString, which turns a number like 5 into "5"; an "httpheaders"
    // value that is not an object throws.
    if (jsonItem.has("httpheaders")) {
      httpHeaders = new HashMap<>();
      JSONObject headersObject = jsonItem.getJSONObject("httpheaders");
      Iterator<String> keys = headersObject.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = headersObject.getString(key);
        httpHeaders.put(key, value);
      }
    }

    return new PlaylistItem.Builder()
        .title(title)
        .description(description)
        .file(file)
        .imageUrl(image)
        .id(mediaId)
        .feedId(feedId)
        .sources(sources)
        .tracks(tracks)
        .adConfigs(adSchedule)
        .httpHeaders(httpHeaders)
        .recommendations(recommendations)
        .imaDaiSettings(imaDaiSettings)
        .startTime(startTime)
        .externalMetadata(externalMetadata)
        .duration(duration)
        .build();
  }

  /**
   * putOpt drops null values, so null fields, and a null sources list for which TrackParser
   * returns null, leave no key. The schedule is always written under "adschedule", the name parse
   * checks first.
   */
  public JSONObject toJson(PlaylistItem item) {
    JSONObject jsonItem = new JSONObject();

    try {
      jsonItem.putOpt("title", item.title);
      jsonItem.putOpt("description", item.description);
      jsonItem.putOpt("file", item.file);
      jsonItem.putOpt("image", item.imageUrl);
      jsonItem.putOpt("mediaid", item.id);
      jsonItem.putOpt("feedid", item.feedId);
      jsonItem.putOpt("starttime", item.startTime);
      jsonItem.putOpt("duration", item.duration);
      jsonItem.putOpt("recommendations", item.recommendations);
      jsonItem.putOpt("sources", sourceParser.toJsonArray(item.sources));
      jsonItem.putOpt("tracks", trackParser.toJsonArray(item.tracks));
      jsonItem.putOpt("adschedule", this.adScheduleParser.toJsonArray(item.adConfigs));

      if (item.httpHeaders != null) {
        jsonItem.put("httpheaders", new JSONObject(item.httpHeaders));
      }
      // Always written: true only when the item has a DRM configuration.
      jsonItem.put("useswidevine", item.drmConfig != null);
      if (item.imaDaiSettings != null) {
        jsonItem.putOpt("imaDaiSettings", imaDaiSettingsParser.toJson(item.imaDaiSettings));
      }
      // An empty cue point list is left out, just like a null one.
      if (item.externalMetadata != null && item.externalMetadata.size() > 0) {
        jsonItem.putOpt("externalMetadata", externalMetadataParser.toJsonArray(item.externalMetadata));
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }

    return jsonItem;
  }

  /**
   * Null input gives null, so a caller that uses putOpt writes no key.
   */
  public JSONArray toJsonArray(List<PlaylistItem> playlist) {
    if (playlist == null) {
      return null;
    }

    JSONArray playlistJsonArray = new JSONArray();

    for (PlaylistItem playlistItem : playlist) {
      playlistJsonArray.put(toJson(playlistItem));
    }

    return playlistJsonArray;
  }
}
