/*
 * Creates a random UUID session id on construction, logs it and passes it with the context to
 * o_2.y; getSessionId logs and returns whatever o_2.c gives for the context.
 */
package app.session2;

import android.content.Context;

import com.taboola.android.utils.h_2;
import com.taboola.android.utils.o_2;

import java.util.UUID;

public class AppSession {

    private static final String TAG = "a";

    public AppSession(Context context) {
        String sessionId = UUID.randomUUID().toString();
        h_2.a(TAG, "AppSession | Created session: " + sessionId);
        o_2.y(context, sessionId);
    }

    public String getSessionId(Context context) {
        String sessionId = o_2.c(context);
        h_2.a(TAG, "AppSession | Session queried: " + sessionId);
        return sessionId;
    }

}
