// Stand-in for the Swrve SDK's push handler: with no Swrve service no message is Swrve's, so each is left to the app.
package push;

import android.content.Context;

import java.util.Map;

public final class PushMessageHandler {

    public static boolean handleMessage(Context context, Map<String, String> data) {
        return false;
    }
}
