/*
 * Holds one companion creative: its URL, pixel size, MIME type, resource kind and tracking URLs.
 * The constructor sets all of them, the tracking list is kept as passed, and the shown class has
 * no accessors.
 */
package ads.config2;

import java.util.List;

public class CompanionAd {
    private int width;
    private int height;
    private String url;
    private String mimeType;
    private CompanionExtras creativeType;
    private List<String> trackingUrls;

    public CompanionAd(String url, int width, int height, String mimeType, CompanionExtras creativeType, List<String> trackingUrls) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.creativeType = creativeType;
        this.trackingUrls = trackingUrls;
    }
}
