/*
 * Converts a player configuration between JSON and PlayerConfig. parse reads top-level options
 * into PlayerConfig's builder and hands nested parts to the injected parsers: playlist entries go
 * to the playlist item parser, and the "related", "sharing", "uiConfig" and "advertising" objects
 * go to their own parsers. Any JSONException, or a bad number in a percentage offset, makes parse
 * return null. toJson goes the other way, adding fixed page settings and skipping empty sections.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.PlayerConfig;
import app.playlist.PlaylistItem;

public class PlayerConfigParser {

  /**
   * Collaborators are set once by the constructor and used by both parse and toJson.
   */
  private PlaylistItemParser playlistItemParser;
  private RelatedParser relatedParser;
  private SharingParser sharingParser;
  private AdConfigParser advertisingParser;
  private UiConfigParser uiConfigParser;

  public PlayerConfigParser(
      PlaylistItemParser playlistItemParser,
      RelatedParser relatedParser,
      SharingParser sharingParser,
      AdConfigParser advertisingParser,
      UiConfigParser uiConfigParser) {
    this.playlistItemParser = playlistItemParser;
    this.relatedParser = relatedParser;
    this.sharingParser = sharingParser;
    this.advertisingParser = advertisingParser;
    this.uiConfigParser = uiConfigParser;
  }

  // Keeps only numeric rates between 0.25 and 4
  private static List<Float> parsePlaybackRates(JSONArray jsonPlaybackRates) throws JSONException {
    // Only Integer and Double elements count, so a numeric string such as "1.5" is dropped; both
    // bounds are inclusive. Example: [0.1, 1, "2", 1.5, 5] gives [1.0, 1.5].
    List<Float> playbackRates = new ArrayList<>();
    for (int i = 0; i < jsonPlaybackRates.length(); i++) {
      Object item = jsonPlaybackRates.get(i);
      if (!(item instanceof Double || item instanceof Integer)
          ||
          (float) jsonPlaybackRates.getDouble(i) > 4.0F || (float) jsonPlaybackRates.getDouble(i) < 0.25) {
        continue;
      }
      playbackRates.add((float) jsonPlaybackRates.getDouble(i));
    }
    return playbackRates;
  }

  /**
   * Malformed JSON text yields null after printing the stack trace.
   */
  public PlayerConfig parse(String json) {
    try {
      return parse(new JSONObject(json));
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public PlayerConfig parse(JSONObject jsonObject) {
    try {
      PlayerConfig.PlayerConfigBuilder playerConfigBuilder = new PlayerConfig.PlayerConfigBuilder();
      // An object that carries "file" plus a title or description is treated as a single playlist
      // item and parsed whole; otherwise "file" and "image" are set directly. A "playlist" array
      // read later calls setPlaylist a second time.
      if (jsonObject.has("file")
          && (jsonObject.has("title") || jsonObject.has("description"))) {
        List<PlaylistItem> playListItems = new ArrayList<>();
        playListItems.add(playlistItemParser.parse(jsonObject));
        playerConfigBuilder.setPlaylist(playListItems);
      } else {
        playerConfigBuilder.setFile(jsonObject.optString("file", null));
        playerConfigBuilder.setImage(jsonObject.optString("image", null));
      }
      if (jsonObject.has("mute")) {
        // getBoolean throws for a value that cannot be read as a boolean, which turns the whole
        // result into null; the same holds for the other getBoolean options below.
        playerConfigBuilder.setMute(jsonObject.getBoolean("mute"));
      }
      if (jsonObject.has("useTextureView")) {
        playerConfigBuilder.setUseTextureView(jsonObject.optBoolean("useTextureView", false));
      }
      if (jsonObject.has("autostart")) {
        playerConfigBuilder.setAutostart(jsonObject.getBoolean("autostart"));
      }
      if (jsonObject.has("nextupoffset")) {
        String nextUpOffset = jsonObject.getString("nextupoffset");
        // A "%" marks a relative offset, so "25%" sets percentage 25. Without it the value is read
        // with getInt as an absolute offset, for example 10.
        if (nextUpOffset.contains("%")) {
          int index = nextUpOffset.indexOf("%");
          // Text before the '%' must be an integer; "12.5%" throws NumberFormatException, which
          // this method catches and answers with null.
          playerConfigBuilder.setNextUpOffsetPercentage(Integer.parseInt(nextUpOffset.substring(0, index)));
        } else {
          playerConfigBuilder.setNextUpOffset(jsonObject.getInt("nextupoffset"));
        }
      }
      if (jsonObject.has("repeat")) {
        playerConfigBuilder.setRepeat(jsonObject.getBoolean("repeat"));
      }
      if (jsonObject.has("allowCrossProtocolRedirectsSupport")) {
        playerConfigBuilder.setAllowCrossProtocolRedirects(jsonObject.getBoolean("allowCrossProtocolRedirectsSupport"));
      }
      if (jsonObject.has("displaytitle")) {
        playerConfigBuilder.setDisplayTitle(jsonObject.getBoolean("displaytitle"));
      }
      if (jsonObject.has("displaydescription")) {
        playerConfigBuilder.setDisplayDescription(jsonObject.getBoolean("displaydescription"));
      }
      if (jsonObject.has("stretching")) {
        playerConfigBuilder.setStretching(jsonObject.optString("stretching", null));
      }
      if (jsonObject.has("thumbnailPreview")) {
        // Falls back to 103 only when the key is present but its value cannot be read as an int.
        playerConfigBuilder.setThumbnailPreview(jsonObject.optInt("thumbnailPreview", 103));
      }
      if (jsonObject.has("preload")) {
        // Only the exact string "none" turns preload off; "auto" or any other text leaves it on.
        playerConfigBuilder.setPreload(!jsonObject.optString("preload", "auto").equals("none"));
      }
      String lastItemRecommendations = null;
      // A string is stored as the playlist URL. An array holds inline items, and the last item's
      // recommendations feed the related parser below, so this block must run before "related"; an
      // empty array gives null recommendations.
      if (jsonObject.has("playlist")) {
        if (jsonObject.get("playlist") instanceof String) {
          String playlistUrl = jsonObject.getString("playlist");
          playerConfigBuilder.setPlaylistUrl(playlistUrl);
        } else {
          // parseList skips entries that fail to parse, so the list can be shorter than the array.
          List<PlaylistItem> playListItems = playlistItemParser.parseList(jsonObject.getJSONArray("playlist"));
          lastItemRecommendations = playListItems.size() > 0 ? playListItems.get(playListItems.size() - 1).getRecommendations() : null;
          playerConfigBuilder.setPlaylist(playListItems);
        }
      }
      if (jsonObject.has("playlistIndex")) {
        playerConfigBuilder.setPlaylistIndex(jsonObject.getInt("playlistIndex"));
      }
      if (jsonObject.has("related")) {
        playerConfigBuilder.setRelatedConfig(relatedParser.parse(jsonObject.getJSONObject("related"), lastItemRecommendations));
      }
      if (jsonObject.has("sharing")) {
        playerConfigBuilder.setSharingConfig(sharingParser.parse(jsonObject.getJSONObject("sharing")));
      }
      if (jsonObject.has("uiConfig")) {
        playerConfigBuilder.setUiConfig(uiConfigParser.parse(jsonObject.getJSONObject("uiConfig")));
      }
      {
        // optJSONObject ignores an "advertising" value that is not an object instead of failing.
        JSONObject adsConfigObject = jsonObject.optJSONObject("advertising");
        if (adsConfigObject != null) {
          playerConfigBuilder.setAdvertisingConfig(advertisingParser.parseConfig(adsConfigObject));
        }
      }
      List<Float> playbackRates = null;
      if (jsonObject.has("playbackRates")) {
        playbackRates = parsePlaybackRates(jsonObject.getJSONArray("playbackRates"));
      }
      // Each Float is widened to double, which exposes float rounding: 1.1 comes out as
      // 1.100000023841858. An array that is present but fully filtered still sets an empty array.
      if (playbackRates != null) {
        double[] playbackRatesDouble = new double[playbackRates.size()];
        for (int i = 0; i < playbackRates.size(); i++) {
          playbackRatesDouble[i] = playbackRates.get(i);
        }
        playerConfigBuilder.setPlaybackRates(playbackRatesDouble);
      }
      return playerConfigBuilder.build();
    } catch (JSONException | NumberFormatException ex) {
      // NumberFormatException comes from the percentage offset; both kinds of failure end in null.
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Writes the fixed page settings first, then each option; putOpt leaves out any field whose
   * value is null.
   */
  public JSONObject toJson(PlayerConfig playerConfig) {
    JSONObject jsonPlayerConfig = new JSONObject();
    try {
      jsonPlayerConfig.put("mobileSdk", true);
      jsonPlayerConfig.put("backgroundLoading", true);
      jsonPlayerConfig.put("base", ".");
      jsonPlayerConfig.put("sdkplatform", "1");
      jsonPlayerConfig.put("height", "100%");
      jsonPlayerConfig.put("width", "100%");
      jsonPlayerConfig.put("cookies", false);

      jsonPlayerConfig.putOpt("mute", playerConfig.mute);
      jsonPlayerConfig.putOpt("autostart", playerConfig.autostart);
      // A set percentage wins and is written as text, so 25 becomes "25%", the form parse
      // recognises; otherwise the absolute offset is written.
      if (playerConfig.nextUpOffsetPercentage == null)
        jsonPlayerConfig.putOpt("nextupoffset", playerConfig.nextUpOffset);
      else
        jsonPlayerConfig.putOpt("nextupoffset", String.valueOf(playerConfig.nextUpOffsetPercentage).concat("%"));
      jsonPlayerConfig.putOpt("repeat", playerConfig.repeat);
      jsonPlayerConfig.putOpt("displaytitle", playerConfig.displayTitle);
      jsonPlayerConfig.putOpt("displaydescription", playerConfig.displayDescription);
      jsonPlayerConfig.putOpt("stretching", playerConfig.stretching);
      jsonPlayerConfig.putOpt("thumbnailPreview", playerConfig.thumbnailPreview);
      // A null or true preload is written as "auto", and false as "none".
      jsonPlayerConfig.put("preload", playerConfig.preload == null || playerConfig.preload ? "auto" : "none");
      jsonPlayerConfig.putOpt("playlist", playlistItemParser.toJsonArray(playerConfig.playlist));
      if (playerConfig.playlistUrl != null) {
        // A playlist URL overwrites the item array just written under the same "playlist" key.
        jsonPlayerConfig.putOpt("playlist", playerConfig.playlistUrl);
      }
      jsonPlayerConfig.putOpt("playlistIndex", playerConfig.playlistIndex);
      jsonPlayerConfig.put("useTextureView", playerConfig.isUsingTextureView());
      if (playerConfig.playbackRates != null) {
        JSONArray jsonPlaybackRates = new JSONArray();
        for (double f : playerConfig.playbackRates) {
          jsonPlaybackRates.put(f);
        }
        jsonPlayerConfig.putOpt("playbackRates", jsonPlaybackRates);
      }
      if (playerConfig.relatedConfig != null) {
        JSONObject jsonRelated = relatedParser.toJson(playerConfig.relatedConfig);
        // Empty nested sections are left out; the same rule holds for the sharing and UI settings
        // below.
        if (jsonRelated.length() > 0) {
          jsonPlayerConfig.putOpt("related", jsonRelated);
        }
      }
      if (playerConfig.sharingConfig != null) {
        JSONObject jsonSharing = sharingParser.toJson(playerConfig.sharingConfig);
        if (jsonSharing.length() > 0) {
          jsonPlayerConfig.putOpt("sharing", jsonSharing);
        }
      }
      if (playerConfig.uiConfig != null) {
        JSONObject jsonUiConfig = uiConfigParser.toJson(playerConfig.uiConfig);
        if (jsonUiConfig.length() > 0) {
          jsonPlayerConfig.putOpt("uiConfig", jsonUiConfig);
        }
      }
      jsonPlayerConfig.putOpt("advertising", playerConfig.advertisingConfig != null ? advertisingParser.toJson(playerConfig.advertisingConfig) : null);
      jsonPlayerConfig.putOpt("allowCrossProtocolRedirectsSupport", playerConfig.allowCrossProtocolRedirects);

    } catch (JSONException ex) {
      ex.printStackTrace();
    }

    return jsonPlayerConfig;
  }
}
