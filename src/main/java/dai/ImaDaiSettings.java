/*
 * Which constructor is used decides which ids are set: the asset-key form leaves videoId and cmsId
 * null, and the VOD form leaves assetKey null. Format and API key are always set and final. Ad tag
 * parameters are optional and stay null until setAdTagParameters is called.
 */
package dai;

import java.util.Map;

/**
 * IMA DAI stream request settings: a live stream by asset key, or a VOD stream by content source
 * (CMS) id and video id.
 */
public class ImaDaiSettings {

    public enum StreamFormat {
        HLS,
        DASH
    }

    private String assetKey;
    private String videoId;
    private String cmsId;
    private final StreamFormat streamFormat;
    private final String apiKey;
    /**
     * Null until set, since neither constructor takes it.
     */
    private Map<String, String> adTagParameters;

    public ImaDaiSettings(String assetKey, StreamFormat streamFormat, String apiKey) {
        this.assetKey = assetKey;
        this.streamFormat = streamFormat;
        this.apiKey = apiKey;
    }

    /**
     * Leaves assetKey null.
     */
    public ImaDaiSettings(String videoId, String cmsId, StreamFormat streamFormat, String apiKey) {
        this.videoId = videoId;
        this.cmsId = cmsId;
        this.streamFormat = streamFormat;
        this.apiKey = apiKey;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCmsId() {
        return cmsId;
    }

    public StreamFormat getStreamFormat() {
        return streamFormat;
    }

    public String getApiKey() {
        return apiKey;
    }

    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }
}
