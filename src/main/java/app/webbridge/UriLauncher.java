/*
 * Acts as a StringCallback: each string is parsed as an intent URI and started from the stored
 * Context. A malformed URI, or an intent that no activity accepts, is logged and dropped rather
 * than thrown.
 */
package app.webbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.events2.StringCallback;

import java.net.URISyntaxException;

// Opens a URI by parsing it into a browsable intent and starting an Activity for it.
public final class UriLauncher implements StringCallback {
    private Context context;

    public UriLauncher(Context context) {
        this.context = context;
    }

    @Override
    public final void handleString(String uri) {
        try {
            // parse intent
            Intent intent = Intent.parseUri(uri, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Adding the browsable category and clearing the component and selector leave
            // resolution to the intent's action and data, so the URI cannot name an explicit
            // target.
            intent.setComponent(null);
            intent.setSelector(null);
            this.context.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("JWPlayerSDK", "Invalid URI: " + e.getMessage());
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Log.e("JWPlayerSDK", "No activity found for URI: " + e.getMessage());
        }
    }
}
