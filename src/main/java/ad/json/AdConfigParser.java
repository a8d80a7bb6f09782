/*
 * Reads an advertising config from JSON into one of five config types and writes those types back.
 * parseConfig picks a builder from the "client" value and from whether the JSON carries a single
 * tag or a schedule. It fills that builder through readCommonSettings and the injected parsers for
 * schedules, pod rules, IMA SDK settings and DAI stream requests. toJson reverses this by checking
 * the runtime type of the config and uses the same collaborators and the same keys.
 */
package ad.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import advertising.AdConfigBase;
import advertising.AdConfigBase.AdConfigBaseBuilder;
import advertising.AdMessages.AdMessagesBuilder;
import advertising.AdSettings;
import advertising.AdSettings.AdSettingsBuilder;
import advertising.ExtendedAdsConfig;
import advertising.ExtendedAdsConfig.InlineVastConfigBuilder;
import advertising.PodAdsConfig;
import advertising.PodAdsConfig.VastConfigBuilder;
import ima.ImaSettings;
import app.ads.VastAd;
import app.ads.VastAd.VastAdBuilder;
import app.ads.VideoAd;
import app.ads.VideoAd.VideoAdBuilder;
import imadai.ImaDaiConfig;
import imadai.ImaDaiConfig.ImaDaiConfigBuilder;
import ads.AdClientType;
import ads.AdConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an advertising config from a JSONObject and writes it back to JSON.
 */

public class AdConfigParser {
    private final StreamRequestParser streamRequestParser;
    private final AdScheduleSerializer adScheduleParser;
    private final AdPodSettingsSerializer adPodSettingsParser;
    private final ImaSettingsJsonParser sdkSettingsParser;

    public AdConfigParser(StreamRequestParser streamRequestParser, ImaSettingsJsonParser sdkSettingsParser, AdScheduleSerializer adScheduleParser, AdPodSettingsSerializer adPodSettingsParser) {
        this.streamRequestParser = streamRequestParser;
        this.sdkSettingsParser = sdkSettingsParser;
        this.adScheduleParser = adScheduleParser;
        this.adPodSettingsParser = adPodSettingsParser;
    }

    /**
     * "schedule" may be an array or an object whose values are ad entries; optJSONArray and
     * optJSONObject return null on a type mismatch, so at most one branch runs. Object values are
     * parsed in the order the keys iterator yields them, and the keys are dropped. Any other form,
     * such as a string, gives an empty list, never null.
     */
    private List<AdConfig> parseSchedule(JSONObject configJson) throws JSONException {
        List<AdConfig> adConfigs = new ArrayList<>();
        JSONArray scheduleJson = configJson.optJSONArray("schedule");
        JSONObject scheduleJsonObject = configJson.optJSONObject("schedule");

        if (scheduleJson != null) {
            adConfigs.addAll(adScheduleParser.parseAdList(scheduleJson));
        } else if (scheduleJsonObject != null) {
            Iterator<String> iter = scheduleJsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                adConfigs.add(adScheduleParser.parseAd(scheduleJsonObject.getJSONObject(key)));
            }
        }

        return adConfigs;
    }

    /**
     * Uses the same keys that readCommonSettings and readSkipSettings read. putOpt leaves out any
     * getter that returns null, so unset settings stay absent rather than being written as null,
     * and null rules also yield no entry.
     */
    private void writeCommonFields(AdSettings adConfig, JSONObject json) throws JSONException {
        json.putOpt("skiptext", adConfig.getSkipText());
        json.putOpt("skipmessage", adConfig.getSkipMessage());
        json.putOpt("skipoffset", adConfig.getSkipOffset());
        json.putOpt("admessage", adConfig.getAdMessage());
        json.putOpt("cuetext", adConfig.getCueText());
        json.putOpt("vpaidcontrols", adConfig.getVpaidControls());
        json.putOpt("adpodmessage", adConfig.getAdPodMessage());
        json.putOpt("requestTimeout", adConfig.getRequestTimeout());
        json.putOpt("creativeTimeout", adConfig.getCreativeTimeout());
        json.putOpt("conditionaladoptout", adConfig.getConditionalAdOptOut());
        json.putOpt("rules", adPodSettingsParser.toJson(adConfig.getRules()));
    }

    /**
     * Each setting is null when its key is absent, so the built config can tell an unset value
     * from a set one. A present skipoffset that cannot convert to an int makes getInt throw and
     * aborts the whole parse.
     */
    private static void readSkipSettings(JSONObject json, AdMessagesBuilder builder) throws JSONException {
        builder.setAdMessage(json.optString("admessage", null));
        builder.setSkipMessage(json.optString("skipmessage", null));
        builder.setSkipText(json.optString("skiptext", null));
        builder.setSkipOffset(json.has("skipoffset")? json.getInt("skipoffset") : null);
    }

    /**
     * The has() checks keep absent keys as null instead of a default; a present key of the wrong
     * type makes getInt, getBoolean or getJSONObject throw out of parseConfig. The
     * AdSettingsBuilder is passed on as an AdMessagesBuilder, so the skip and message fields land
     * on the same builder.
     */
    private void readCommonSettings(JSONObject json, AdSettingsBuilder builder) throws JSONException {
        builder.setCueText(json.optString("cuetext", null));
        builder.setAdPodMessage(json.optString("adpodmessage", null));
        builder.setVpaidControls(json.has("vpaidcontrols") ? json.getBoolean("vpaidcontrols") : null);
        builder.setRequestTimeout(json.has("requestTimeout") ? Integer.valueOf(json.getInt("requestTimeout")) : null);
        builder.setCreativeTimeout(json.has("creativeTimeout") ? Integer.valueOf(json.getInt("creativeTimeout")) : null);
        builder.setConditionalAdOptOut(json.has("conditionaladoptout") ? json.getBoolean("conditionaladoptout") : null);
        builder.setRules(json.has("rules") ? adPodSettingsParser.parseAdPodSettings(json.getJSONObject("rules")) : null);
        readSkipSettings(json, builder);
    }

    /**
     * Builds a config for the client type named by "client"; a type outside the three cases
     * reaches the default branch and throws a RuntimeException, while malformed nested JSON throws
     * JSONException.
     */
    public AdConfigBase parseConfig(JSONObject configJson) throws JSONException {
        String client = configJson.optString("client", null);
        // Inline means a "tag" key, or a "schedule" holding a string; an array or object schedule
        // means a list of ads. With a client that maps to VAST, {"tag":"x"} takes the inline
        // branch and {"schedule":[{...}]} takes the pod branch.
        boolean isInlineVast = configJson.has("tag") || (configJson.has("schedule") && configJson.get("schedule") instanceof String );

        AdConfigBaseBuilder builder;

        switch (AdClientType.fromString(client)) {
            case VAST:
                if (isInlineVast) {
                    InlineVastConfigBuilder extendedAdsConfig = new InlineVastConfigBuilder();
                    builder = extendedAdsConfig;
                    readCommonSettings(configJson, extendedAdsConfig);
                    // When both keys are present, a string schedule replaces the tag:
                    // {"tag":"a","schedule":"b"} stores "b".
                    String tag = configJson.optString("tag", null);
                    String schedule1 = tag;
                    if (configJson.has("schedule") && configJson.get("schedule") instanceof String) {
                        schedule1 = configJson.getString("schedule");
                    }
                    extendedAdsConfig.setSchedule(schedule1);
                } else {
                    VastConfigBuilder podAdsConfig = new VastConfigBuilder();
                    builder = podAdsConfig;
                    readCommonSettings(configJson, podAdsConfig);
                    // Without a schedule key the ad list stays null, which is distinct from the
                    // empty list parseSchedule returns for a schedule it cannot read.
                    podAdsConfig.setAdConfigs(configJson.has("schedule") ? parseSchedule(configJson) : null);
                }
                break;
            // The DAI settings are optional, and parseRequestObject can itself return null when
            // neither an asset key nor a video and CMS id pair is present.
            case IMA_DAI:
                ImaDaiConfigBuilder imaDaiBuilder = new ImaDaiConfigBuilder();
                builder = imaDaiBuilder;
                if (configJson.has("imaDaiSettings")) {
                    imaDaiBuilder.setSettings(streamRequestParser.parseRequestObject(configJson.getJSONObject("imaDaiSettings")));
                }
                break;
            // A schedule key of any type selects VastAd, and a string schedule then gives it an
            // empty list; without the key, VideoAd is built from a single tag.
            case IMA:
                if (configJson.has("schedule")) {
                    VastAdBuilder vastAdBuilder = new VastAdBuilder();
                    builder = vastAdBuilder;
                    if (configJson.has("imaSdkSettings")) {
                        vastAdBuilder.setImaSdkSettings(sdkSettingsParser.fromJson(configJson.getJSONObject("imaSdkSettings")));
                    }
                    vastAdBuilder.schedule = configJson.has("schedule") ? parseSchedule(configJson) : null;
                } else {
                    VideoAdBuilder videoAdBuilder = new VideoAdBuilder();
                    builder = videoAdBuilder;
                    if (configJson.has("imaSdkSettings")) {
                        videoAdBuilder.setImaSdkSettings(sdkSettingsParser.fromJson(configJson.getJSONObject("imaSdkSettings")));
                    }
                    videoAdBuilder.tag = configJson.optString("tag", null);
                }
                break;
            default:
                throw new RuntimeException("This should never happen, please determine why the AdvertisingConfig was null and write a bug story to fix it.");
        }

        return builder.build();
    }

    /**
     * Writes only the keys the runtime type carries, and adds "client" last for every type,
     * including types matched by no branch. Any JSONException is printed and turns the whole
     * result into null.
     */
    public JSONObject toJson(AdConfigBase config) {
        JSONObject configJson = new JSONObject();
        try {
            if (config instanceof PodAdsConfig) {
                PodAdsConfig adsConfig = (PodAdsConfig)config;
                configJson.putOpt("schedule", adScheduleParser.toJsonArray(adsConfig.getAdConfigs()));
                writeCommonFields(adsConfig, configJson);
            } else if (config instanceof ExtendedAdsConfig) {
                ExtendedAdsConfig adsConfig = (ExtendedAdsConfig)config;
                // The schedule is written back as a plain string, which parseConfig treats as
                // inline again.
                configJson.putOpt("schedule", adsConfig.getSchedule());
                writeCommonFields(adsConfig, configJson);
            } else if (config instanceof VastAd) {
                VastAd vastAd = (VastAd)config;
                configJson.putOpt("schedule", adScheduleParser.toJsonArray(vastAd.getSchedule()));

                ImaSettings adSettings = vastAd.imaSdkSettings;
                if (adSettings != null) {
                    configJson.putOpt("imaSdkSettings", sdkSettingsParser.toJson(adSettings));
                }
            } else if (config instanceof VideoAd) {
                VideoAd videoAd = (VideoAd)config;
                configJson.putOpt("tag", videoAd.tag);

                ImaSettings adSettings = videoAd.imaSdkSettings;
                if (adSettings != null) {
                    configJson.putOpt("imaSdkSettings", sdkSettingsParser.toJson(adSettings));
                }
            } else if (config instanceof ImaDaiConfig) {
                ImaDaiConfig daiConfig = (ImaDaiConfig)config;
                if (daiConfig.getSettings() != null) {
                    configJson.putOpt("imaDaiSettings", streamRequestParser.toJson(daiConfig.getSettings()));
                }
            }

            configJson.put("client", config.getClientType().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return configJson;
    }

    /**
     * Throws JSONException when the text is not a JSON object, as well as on any failure inside
     * parseConfig.
     */
    public AdConfigBase parseConfigFromString(String jsonString) throws JSONException {
        return parseConfig(new JSONObject(jsonString));
    }
}
