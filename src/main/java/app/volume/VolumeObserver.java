/*
 * Reports the music-stream volume to a VolumeListener after VolumeSource normalizes it from the
 * current and maximum levels. register() reads the level and reports it once, then subscribes to
 * system settings changes. After that, each change re-reads the level and reports it only when it
 * differs from the last reported value. unregister() ends the subscription.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeSource volumeSource;
    private final VolumeListener volumeListener;
    /**
     * Holds the last value passed to the listener; it is updated before every notification.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler, Context context, VolumeSource volumeSource, VolumeListener volumeListener) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeSource = volumeSource;
        this.volumeListener = volumeListener;
    }

    private float readVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeSource.normalize(currentVolume, maxVolume);
    }

    private boolean hasVolumeChanged(float volume) {
        return volume != lastVolume;
    }

    private void notifyVolumeListener() {
        volumeListener.onVolumeChanged(lastVolume);
    }

    public void register() {
        lastVolume = readVolume();
        notifyVolumeListener();
        // With descendants included, every system setting change arrives in onChange, so unrelated
        // changes must be filtered there.
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, this
        );
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        // The exact float comparison means a reading equal to the last one, for example after an
        // unrelated setting changes, sends nothing.
        if (hasVolumeChanged(volume)) {
            lastVolume = volume;
            notifyVolumeListener();
        }
    }
}
