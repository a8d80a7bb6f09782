// Stand-in for GoogleApiAvailability (minified name): m() getInstance, g isGooglePlayServicesAvailable, j isUserResolvableError, o shows the error as a notification; hands on to the served GoogleApiAvailabilityLight.
package y3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class e_2 {

    private static final e_2 INSTANCE = new e_2();
    private static final String CHANNEL_ID = "play_services";
    private final GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();

    public static e_2 m() {
        return INSTANCE;
    }

    public int g(Context context) {
        return availability.isGooglePlayServicesAvailable(context);
    }

    public boolean j(int errorCode) {
        return availability.isUserResolvableError(errorCode);
    }

    public void o(Context context, int errorCode) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Google Play services",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is the bare error name from getErrorString, while the real
        // GoogleApiAvailability shows a localized title and message for the error.
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(availability.getErrorString(errorCode))
                .setAutoCancel(true);
        Intent resolution = availability.getErrorResolutionIntent(context, errorCode, null);
        if (resolution != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, errorCode, resolution,
                    PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(CHANNEL_ID, errorCode, builder.build());
    }
}
