/*
 * Player states whose toString gives the lower-case name under Locale.ROOT, so BUFFERING becomes
 * buffering whatever the device language.
 */
package logging2;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum PlayerState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
    READY,
    COMPLETE;

    @NonNull
    @Override
    public final String toString() {
        return super.toString()
                .toLowerCase(Locale.ROOT);
    }
}
