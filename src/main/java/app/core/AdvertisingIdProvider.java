/*
 * Supplies the advertising id, the limit-ad-tracking flag and the last known location, filling
 * static fields from a background thread. The constructor posts to the main handler, which starts
 * a thread. Holding the instance lock, that thread loads googleAdInfo, then creates locationClient
 * and requests a location. Until it finishes, the getters fall back to Settings.Secure values or
 * to a null location. Missing classes and failed calls are logged, not thrown.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b3.a_2;
import logging.Logger;
import q4.b_2;
import q4.f_2;
import w4.g_2;
import w4.j_2;

public class AdvertisingIdProvider implements DeviceIdentity {
    public final static String LOG_TAG = "i";
    /**
     * Static, so every instance shares it; it stays null if retrieval failed, which makes the
     * getters read Settings.Secure.
     */
    private static a_2.a_3 googleAdInfo;
    @Nullable
    private static b_2 locationClient;
    @Nullable
    private static Location lastLocation;

    public AdvertisingIdProvider(@NonNull final Context context) {
        AdSdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The synchronized getters lock the same instance, so they wait until
                            // this setup ends instead of reading half-set fields.
                            synchronized (AdvertisingIdProvider.this) {
                                long l = System.currentTimeMillis();
                                try {
                                    // A failure here is logged, and the thread still goes on to
                                    // set up location.
                                    googleAdInfo = a_2.a(context);
                                    Logger.getInstance().debug(LOG_TAG, "Retrieved Google Advertising id in : " + (System.currentTimeMillis() - l) + " ms");
                                } catch (Exception e) {
                                    Logger.getInstance().warning("Can not retrieve Google Advertising id due to exception: " + e.getMessage());
                                }
                                locationClient = f_2.a(context.getApplicationContext());
                                // Starts the first location request so lastLocation can be filled
                                // for later calls.
                                getLocation();
                            }
                        } catch (NoClassDefFoundError error) {
                            String description = error.getMessage();
                            Logger.getInstance().warning("Missing Google play services framework : " + (description != null ? description : error.toString()));
                        } catch (Throwable throwable) {
                            Logger.getInstance().warning("Can not initialize FusedLocationProviderClient : " + throwable.toString());
                        }
                    }
                }).start();
            }
        });
    }

    @Nullable
    @Override
    public synchronized String getAdvertisingId(@NonNull Context context) {
        if (googleAdInfo != null) {
            return googleAdInfo.a();
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        } catch (Exception e) {
            Logger.getInstance().warning("Can not retrieve Advertising id due to exception: " + e.getMessage());
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public synchronized Location getLocation() {
        final long startTime = System.currentTimeMillis();
        if (locationClient != null) {
            j_2<Location> locationTask = locationClient.c();
            if (locationTask != null) {
                locationTask.h(new g_2<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        synchronized (this) {
                            lastLocation = location;
                            Logger.getInstance().debug(LOG_TAG, "Took " + (System.currentTimeMillis() - startTime) + "ms to fetch location " + location);
                        }
                    }
                });
            }
        }
        return lastLocation;
    }

    @Override
    public synchronized boolean isLimitAdTrackingEnabled(@NonNull Context context) {
        if (googleAdInfo != null) {
            return googleAdInfo.b();
        }
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking") != 0;
        } catch (Exception exception) {
            return false;
        }
    }
}
