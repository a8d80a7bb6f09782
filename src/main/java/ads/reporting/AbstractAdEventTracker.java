/*
 * Turns IMA ad lifecycle events into JSON strings and passes each one to its own
 * AdPlaybackController method. Every report goes through toJson, which combines the client name,
 * content tag and playback progress held in protected fields, optional ad details, and an optional
 * map of extra keys. Subclasses supply getPodPosition and fill those fields. The report methods
 * differ only in which bridge method receives the JSON and which state pair is attached.
 */
package ads.reporting;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import logging2.AdPlaybackController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAdEventTracker
{
    /**
     * Left for subclasses to set; toJson writes them as client and tag.
     */
    protected String clientName;
    protected String contentTag;

    /**
     * Progress of the current ad; when null, toJson writes -1.0 for position and duration.
     */
    protected VideoProgressUpdate adProgress;

    public final AdPlaybackController bridge;

    protected abstract String getPodPosition(AdPodInfo info);

    public AbstractAdEventTracker(AdPlaybackController bridge)
    {
        this.bridge = bridge;
    }

    /**
     * Builds the oldstate/newstate pair that playing and paused reports attach.
     */
    private static Map<String, String> stateMap(String oldState, String newState)
    {
        Map<String, String> stateMap = new HashMap<>();
        stateMap.put("oldstate", oldState);
        stateMap.put("newstate", newState);
        return stateMap;
    }

    private static void putAll(JSONObject json, Map<String, String> stateMap) throws JSONException
    {
        for (Map.Entry<String, String> entry : stateMap.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();

            json.put(key, value);
        }
    }

    /**
     * Extra entries are added last, so they replace any ad or progress key of the same name;
     * sendProgress relies on this to replace the numeric position and duration with string ones.
     */
    public String toJson(@Nullable Ad ad, @Nullable Map<String, String> stateMap)
    {
        JSONObject json = new JSONObject();
        // Any exception while filling is printed, and the fields added up to that point are still
        // returned as a JSON object string.
        try
        {
            json.put("client", clientName);
            json.put("tag", contentTag);

            json.put("position", adProgress != null ? adProgress.getCurrentTime() : -1.0);
            json.put("duration", adProgress != null ? adProgress.getDuration() : -1.0);

            if (ad != null)
            {
                String adPosition = getPodPosition(ad.getAdPodInfo());
                // Keeps only the part before the first slash, e.g. video/mp4 becomes video.
                String adType = ad.getContentType().replaceAll("/.*", "");
                boolean isLinear = ad.isLinear();
                String adLinear = isLinear ? "linear" : "non-linear";

                json.put("creativetype", adType);
                json.put("linear", adLinear);
                json.put("adtitle", ad.getTitle());
                json.put("adId", ad.getAdId());
                json.put("adposition", adPosition);

                json.put("sequence", ad.getAdPodInfo().getAdPosition());
                json.put("podCount", ad.getAdPodInfo().getTotalAds());

                json.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                json.put("universalAdIdValue", ad.getUniversalAdIdValue());

                json.put("adsystem", "JW Player");
            }

            if (stateMap != null) putAll(json, stateMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return json.toString();
    }

    public final void sendProgress(double position, double duration)
    {
        Map<String, String> stateMap = new HashMap<>();
        stateMap.put("position", Double.toString(position));
        stateMap.put("duration", Double.toString(duration));

        bridge.setVolume(toJson(null, stateMap));
    }

    public void onAdError(AdErrorEvent adErrorEvent)
	{
		int errorCode;

		// Known SDK error groups map to fixed codes: network or request failures to 301; internal,
		// argument, tracking and unknown errors to 900; an unknown ad response to 101. Any other
		// error keeps the SDK's own number.
		switch (adErrorEvent.getError().getErrorCode())
		{
			case ADS_REQUEST_NETWORK_ERROR:
			case FAILED_TO_REQUEST_ADS:
				errorCode = (300 + 1);
				break;
			case INTERNAL_ERROR:
			case INVALID_ARGUMENTS:
			case PLAYLIST_NO_CONTENT_TRACKING:
			case UNKNOWN_ERROR:
				errorCode = (300 + 600);
				break;
			case UNKNOWN_AD_RESPONSE:
				errorCode = (100 + 1);
				break;
			default:
				errorCode = adErrorEvent.getError().getErrorCodeNumber();
                break;
		}

        // The SDK code is the mapped code offset by 20000, e.g. 301 gives 20301.
        final int sdkErrorCode = 20000 + errorCode;

        String errorCodeString = String.valueOf(errorCode);
        String sdkErrorCodeString = String.valueOf(sdkErrorCode);

        String message = "Ad Error: " + adErrorEvent.getError().getMessage();

        Map<String, String> stateMap = new HashMap<>();
        stateMap.put("id", "-1");
        stateMap.put("message", message);
        stateMap.put("code", errorCodeString);
        stateMap.put("adErrorCode", sdkErrorCodeString);

        bridge.setPlaybackRate(toJson(null, stateMap));
    }

    protected final void reportClick(Ad ad)
    {
        bridge.setProperty(toJson(ad, null));
    }

    protected final void reportComplete(Ad ad)
    {
        bridge.resolvePromise(toJson(ad, null));
    }

    protected final void reportSkip(Ad ad)
    {
        bridge.setSkin(toJson(ad, null));
    }

    public void reportAdStart(Ad ad)
    {
        bridge.setCaptions(toJson(ad, null));
    }

    /**
     * Reports the move from IDLE to PLAYING; reportPaused sends PLAYING to PAUSED through a
     * different bridge method.
     */
    protected final void reportPlaying(Ad ad)
    {
        bridge.setPlaylistItem(toJson(ad, stateMap("IDLE", "PLAYING")));
    }

    protected final void reportPaused(Ad ad)
    {
        bridge.setPlaylist(toJson(ad, stateMap("PLAYING", "PAUSED")));
    }

    protected final void reportPodComplete(Ad ad)
    {
        bridge.triggerRelated(toJson(ad, null));
    }

    protected final void reportPodStart(Ad ad)
    {
        bridge.setAudioTrack(toJson(ad, null));
    }
}
