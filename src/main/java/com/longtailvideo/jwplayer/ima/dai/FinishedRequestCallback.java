/*
 * Reports a stream request outcome to page script by calling finishedDaiRequest with the URL as a
 * JSON string and the primary flag. For example, url a"b with true becomes
 * finishedDaiRequest("a\"b", true);.
 */
package com.longtailvideo.jwplayer.ima.dai;

import org.json.JSONObject;

final class FinishedRequestCallback implements DaiStreamController.StreamResultListener {
    final DaiNativeBridge bridge;

    @Override
    public final void onStreamResult(StreamUrlResult result) {
        String script = "playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
                + JSONObject.quote(result.url)
                + ", "
                + result.primary
                + ");";
        bridge.javascriptExecutor.execute(script);
    }

    FinishedRequestCallback(DaiNativeBridge bridge) {
        this.bridge = bridge;
    }
}
