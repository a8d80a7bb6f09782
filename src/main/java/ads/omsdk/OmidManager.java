/*
 * Declares the entry point ad code uses for measurement: one shared manager that is activated with
 * a context, an SDK version and a partner name, adds a script reference to ad HTML, and starts or
 * finds one session per ad view. Each session then takes ad lifecycle and video playback
 * notifications. getInstance builds the concrete OmidManagerImpl and falls back to a manager that
 * does nothing if that fails, so callers always get a non-null manager.
 */
package ads.omsdk;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.vast.AdVerification;

import app.logging.SendCallback;

import java.util.List;

public abstract class OmidManager {

    @Nullable
    private static OmidManager instance;

    @NonNull
    public static synchronized OmidManager getInstance() {
        // The method is synchronized, so only one instance is created; every later call returns
        // the stored one unchanged.
        if (instance == null) {
            try {
                final int loadCheck = OmidManagerImpl.loadCheck;
                // If loading or constructing the implementation fails, with an exception or a
                // LinkageError such as NoClassDefFoundError, the fallback below is used: its
                // script injection returns the HTML as given and its sessions are always null.
                instance = OmidManagerImpl.class.newInstance();
            } catch (Exception | LinkageError e1) {
                // No-op manager used when the implementation cannot be instantiated
                instance = new OmidManager() {
                    @Override
                    public void activate(@NonNull Context context, @NonNull String sdkVersion, @NonNull String partnerName) {
                    }

                    @NonNull
                    @Override
                    public String injectVerificationScript(@NonNull String html) {
                        return html;
                    }

                    @Nullable
                    @Override
                    public AdSession startSession(@NonNull View view, List<AdVerification> verifications, boolean saveData, boolean mraid, @Nullable SendCallback callback) {
                        return null;
                    }

                    @Nullable
                    @Override
                    public AdSession getSession(@NonNull View view) {
                        return null;
                    }
                };
            }
        }

        return instance;
    }

    public abstract void activate(@NonNull Context context, @NonNull String sdkVersion, @NonNull String partnerName);

    @NonNull
    public abstract String injectVerificationScript(@NonNull String html);

    @Nullable
    public abstract AdSession startSession(@NonNull View view, @Nullable List<AdVerification> verifications, boolean saveData, boolean mraid, @Nullable SendCallback callback);

    @Nullable
    public abstract AdSession getSession(@NonNull View view);

    public interface AdSession {

        void finishSession();
        void notifyAdLoaded();
        void notifyImpression();

        void notifyVideoLoaded(float duration, boolean auto);
        void notifyVideoStart(float duration, float sdkVolume);
        void notifyVideoFirstQuartile();
        void notifyVideoMidpoint();
        void notifyVideoPause();
        void notifyVideoSkipped();
        void notifyVideoBufferStart();
        void notifyVideoBufferFinish();
        void notifyVideoResume();
        void notifyVideoClick();
        void notifyFullscreenChange(boolean fullscreen);
        void notifyVolumeChange(float volume);

        void addFriendlyObstruction(@NonNull View view, @NonNull FriendlyObstructionType type);

        /**
         * OmidManagerImpl converts these constants to h_2 by name, so each name here must also
         * exist in h_2.
         */
        enum FriendlyObstructionType {
            VIDEO_CONTROLS,
            CLOSE_AD,
            NOT_VISIBLE,
            OTHER
        }
    }
}
