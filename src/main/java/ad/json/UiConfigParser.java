/*
 * Translates between a JSON object of thirteen boolean feature flags and a UiConfig that records
 * which player controls are enabled. Parsing reads every flag with a false default, maps each flag
 * to its PlayerControl, and enables only the true ones on a fresh builder. toJson writes the same
 * thirteen keys back from the config's getters, so a parsed config serialises under the keys it
 * was read from.
 */
package ad.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import player.controls.UiConfig;
import player.ui.PlayerControl;

public class UiConfigParser {
  public UiConfig parseFeatureFlags(JSONObject json) {
    // An absent key, or a value that optBoolean can't read as a boolean, counts as false. An empty
    // object therefore makes this method enable no control.
    boolean overlayEnabled = json.optBoolean("hasOverlay", false);
    boolean controlbarEnabled = json.optBoolean("hasControlbar", false);
    boolean centerControlsEnabled = json.optBoolean("hasCenterControls", false);
    boolean nextUpEnabled = json.optBoolean("hasNextUp", false);
    boolean errorEnabled = json.optBoolean("hasError", false);
    boolean playlistEnabled = json.optBoolean("hasPlaylist", false);
    boolean settingsQualityEnabled = json.optBoolean("hasQualitySubMenu", false);
    boolean settingsCaptionsEnabled = json.optBoolean("hasCaptionsSubMenu", false);
    boolean settingsPlaybackEnabled = json.optBoolean("hasPlaybackRatesSubMenu", false);
    boolean settingsAudioTracksEnabled = json.optBoolean("hasAudiotracksSubMenu", false);
    boolean settingsEnabled = json.optBoolean("hasMenu", false);
    boolean playerContainerEnabled = json.optBoolean("hasPlayerControlsContainer", false);
    boolean castingEnabled = json.optBoolean("hasCastingMenu", false);
    // Each control appears once as a key. The map's unordered iteration does not matter, because
    // the loop only enables controls and never disables one.
    Map<PlayerControl, Boolean> featureFlags = new HashMap<>();
    featureFlags.put(PlayerControl.PLAYER_CONTROLS_CONTAINER, playerContainerEnabled);
    featureFlags.put(PlayerControl.OVERLAY, overlayEnabled);
    featureFlags.put(PlayerControl.CONTROLBAR, controlbarEnabled);
    featureFlags.put(PlayerControl.CENTER_CONTROLS, centerControlsEnabled);
    featureFlags.put(PlayerControl.NEXT_UP, nextUpEnabled);
    featureFlags.put(PlayerControl.ERROR, errorEnabled);
    featureFlags.put(PlayerControl.PLAYLIST, playlistEnabled);
    featureFlags.put(PlayerControl.SETTINGS_QUALITY_SUBMENU, settingsQualityEnabled);
    featureFlags.put(PlayerControl.SETTINGS_CAPTIONS_SUBMENU, settingsCaptionsEnabled);
    featureFlags.put(PlayerControl.SETTINGS_PLAYBACK_SUBMENU, settingsPlaybackEnabled);
    featureFlags.put(PlayerControl.SETTINGS_AUDIOTRACKS_SUBMENU, settingsAudioTracksEnabled);
    featureFlags.put(PlayerControl.SETTINGS_MENU, settingsEnabled);
    featureFlags.put(PlayerControl.CASTING_MENU, castingEnabled);
    UiConfig.Builder builder = new UiConfig.Builder();
    Iterator iterator = featureFlags.keySet().iterator();

    while(iterator.hasNext()) {
      PlayerControl control = (PlayerControl)iterator.next();
      // Only true flags call enableControl; false ones are left at the builder's initial state.
      if(((Boolean)featureFlags.get(control)).booleanValue()) {
        builder.enableControl(control);
      }
    }

    return builder.build();
  }

  public JSONObject toJson(UiConfig config) {
    JSONObject json = new JSONObject();

    try {
      // These key names must match those read in parseFeatureFlags, or a written config would read
      // back with that control off.
      json.put("hasOverlay", config.isOverlayEnabled());
      json.put("hasControlbar", config.isControlBarEnabled());
      json.put("hasCenterControls", config.isCenterControlsEnabled());
      json.put("hasNextUp", config.isNextUpEnabled());
      json.put("hasError", config.isErrorEnabled());
      json.put("hasPlaylist", config.isPlaylistEnabled());
      json.put("hasQualitySubMenu", config.isSettingsQualityEnabled());
      json.put("hasCaptionsSubMenu", config.isSettingsCaptionsEnabled());
      json.put("hasPlaybackRatesSubMenu", config.isSettingsPlaybackEnabled());
      json.put("hasAudiotracksSubMenu", config.isSettingsAudioTracksEnabled());
      json.put("hasMenu", config.isSettingsMenuEnabled());
      json.put("hasPlayerControlsContainer", config.isPlayerControlsContainerEnabled());
      json.put("hasCastingMenu", config.isCastingMenuEnabled());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }
}
