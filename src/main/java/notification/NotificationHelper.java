/*
 * Creates a default-importance channel under a fixed id. It must run before the push service posts
 * to that channel on Android 8+.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Registers the notification channel that the push service posts to (id "com.galneno.loop").
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "com.galneno.loop";

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** Creates the channel on Android 8+, named after the app; earlier versions have no channels. */
    public void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The user sees the app's label as the channel name in system settings.
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Creating a channel whose id already exists does not add a second one, so repeated calls
        // do no harm.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
