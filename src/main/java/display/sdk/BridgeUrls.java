/*
 * Holds three shared TargetUrl constants, one per hosted resource: a VPAID wrapper page, an MRAID
 * bridge script and an MRAID parallax bridge script. Each pairs a production address with a
 * development address and passes false as the third argument.
 */
package display.sdk;

import app.core.TargetUrl;

public class BridgeUrls {
    public static final TargetUrl vpaidWrapperUrl = new TargetUrl(
            "https://apps.northwind-cdn.example/sdk/vpaid/vpaid-wrapper.1.5.html", // Production URL
            "https://apps-dev.northwind-cdn.example/sdk/vpaid/vpaid-wrapper.1.5.html", false); // Development URL
    public static final TargetUrl mraidBridgeUrl = new TargetUrl(
            "https://apps.northwind-cdn.example/sdk/mraid/android-sdk-mraid-bridge-2.4.min.js", // Production URL
            "https://apps-dev.northwind-cdn.example/sdk/mraid/android-sdk-mraid-bridge-2.4.min.js", false); // Development URL
    public static final TargetUrl mraidParallaxUrl = new TargetUrl(
            "https://apps.northwind-cdn.example/sdk/mraid/mraid-parallax-bridge-1.0.min.js", // Production URL
            "https://apps-dev.northwind-cdn.example/sdk/mraid/mraid-parallax-bridge-1.0.min.js", false); // Development URL
}
