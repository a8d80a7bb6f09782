/*
 * Runs measurement sessions for ad views once activate has run. activate stores the pixel manager
 * at once and posts the rest of setup to the main handler, which sets sdkActive and partner; until
 * that runs, startSession returns null. startSession builds one OmidAdSession per container view
 * on the main thread, makes a caller on another thread wait until it exists, and keeps it in
 * sessions so getSession and later calls reuse it. Each session's notify methods post their work
 * to the main handler and log or print the exceptions they expect instead of passing them back.
 * finishSession drops the map entry at once and posts the teardown.
 */
package ads.omsdk;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.vast.AdVerification;
import ads.vast.VerificationEntry;
import ads.vast.VerificationResource;

import app.core.AdSdk;
import app.core.UrlDownloader;
import app.core.VerificationEvent;

import app.logging.SendCallback;

import app.logs.OpenMeasurementNode;

import logging.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import t8.f_2;
import t8.h_2;
import t8.i_2;
import t8.k_2;
import t8.l_2;
import t8.n_2;

import u8.e_2;

import tracking.DefaultPixelManager;
import tracking.PixelManager;

public class OmidManagerImpl extends OmidManager {

    public static final int loadCheck = 0;
    private static final String TAG = "b";

    /**
     * Set by activate; while it is null, reportUnexecutedVerifications sends nothing.
     */
    @Nullable
    private PixelManager omidEvents;

    /**
     * Set on the main thread by the posted activation step and handed to each session startSession
     * builds.
     */
    private l_2 partner = null;
    /**
     * Gate for startSession; false until the posted activation step has assigned it.
     */
    private boolean sdkActive = false;

    /**
     * Shared by all instances; filled by loadOmidScript and given to sessions whose container is
     * not a WebView.
     */
    @Nullable
    private static String omidScript;

    /**
     * One entry per container view; entries are put on the main thread in startSession and removed
     * by finishSession.
     */
    @NonNull
    HashMap<View, OmidAdSession> sessions = new HashMap<>();

    /**
     * Sends the pixel of each entry whose event type is VERIFICATION_NOT_EXECUTED and ignores the
     * others. The session constructor calls it for a verification that yielded no usable
     * JavaScript resource.
     */
    private void reportUnexecutedVerifications(@NonNull AdVerification adVerification) {
        final List<VerificationEntry> verificationEntries = adVerification.getVerificationEntries();
        for (VerificationEntry verificationEntry: verificationEntries) {
             if(omidEvents != null && verificationEntry.getEventType().equals(VerificationEvent.VERIFICATION_NOT_EXECUTED.toString())) {
                 // Fills the REASON macro of the tracking URL with reason code 2
                 String url = verificationEntry.getEventUrl().replace("%5BREASON%5D", "2");
                 omidEvents.callPixel(url,true);
             }
        }
    }

    /**
     * Returns the cached script and downloads it first if none is cached. On the main thread the
     * download runs on a new thread and this call returns at once, so a first call there gets
     * null. On any other thread the download runs inline and its result is returned. After a
     * MalformedURLException the cache stays null, so a later call tries again.
     */
    private static synchronized String loadOmidScript() {
        if (omidScript == null) {
            final Runnable load = new Runnable() {
                @Override
                public void run() {
                    try {
                        final URL url = new URL("https://scripts.garvevo.example/sdk/omsdk/1.4.2/omsdk-v1.min.js");
                        // The result is written under the class lock so concurrent loaders leave one
                        // consistent value.
                        final String script = UrlDownloader.download(url);
                        synchronized (OmidManagerImpl.class) {
                            omidScript = script;
                        }
                    } catch (MalformedURLException ignored) {
                    }
                }
            };
            if (isMainThread()) new Thread(load).start();
            else load.run();
        }
        return omidScript;
    }

    /**
     * The pixel manager is set on the calling thread; the remaining steps are posted to run on the
     * main thread. An IllegalArgumentException there is only logged.
     */
    @Override
    public void activate(@NonNull final Context context, @NonNull final String sdkVersion, @NonNull final String partnerName) {
        omidEvents = DefaultPixelManager.getSharedInstance(context);
        AdSdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    s8.a_2.a(context);
                    sdkActive = s8.a_2.b();
                    onOmidActivated();
                    partner = l_2.a(partnerName, sdkVersion);
                } catch (IllegalArgumentException e) {
                    Logger.getInstance().debug(TAG, "Can not activate Open Measurement SDK : " + e.getMessage());
                }
            }
        });
    }


    /**
     * Adds a script tag before each closing head tag unless the page already contains the script
     * URL. Markup with no closing head tag, such as a bare body fragment, comes back unchanged.
     */
    @NonNull
    @Override
    public String injectVerificationScript(@NonNull String html) {
        if (!html.contains("https://scripts.garvevo.example/sdk/omsdk/1.4.2/omsdk-v1.min.js")) {
            final String script = "<script src=\"https://scripts.garvevo.example/sdk/omsdk/1.4.2/omsdk-v1.min.js\"></script>";
            html = html.replace("</head>", script + "</head>");
        }
        return html;
    }

    /**
     * Returns null until activation has set sdkActive. Otherwise it reuses the session stored for
     * the container, or builds one on the main thread. A build that fails with
     * IllegalArgumentException stores nothing, so the caller gets null.
     */
    @Nullable
    @Override
    public AdSession startSession(@NonNull final View adContainer, final List<AdVerification> adVerifications, final boolean saveData, final boolean mraid, @Nullable final SendCallback callback) {
        if (!sdkActive) {
            return null;
        } else {
            // The return value is ignored here; the session constructor reads the cache again for
            // containers that are not WebViews.
            loadOmidScript();
            if (getSession(adContainer) == null) {
                final Runnable create = new Runnable() {
                    @Override
                    public void run() {
                        AdVerification adVerification = null;
                        if (adVerifications != null && adVerifications.size() > 0) {
                            // One verification is picked at random to report to the callback,
                            // while all of them still go to the session. With three entries, a
                            // Math.random() result of 0.7 gives 2.1, which truncates to index 2.
                            final int randomIndex = (int) (Math.random() * adVerifications.size());
                            adVerification = adVerifications.get(randomIndex);
                        }
                        // Only the first resource URL is reported; it is null when no verification
                        // was picked or the picked one has no resources.
                        final String resourceUrl = (adVerification != null && !adVerification.getResources().isEmpty()) ?
                                adVerification.getResources().get(0).getUrl() : null;
                        try {
                            OmidAdSession session = new OmidAdSession(partner, adContainer, adVerifications, saveData, mraid);
                            sessions.put(adContainer, session);
                            Logger.getInstance().debug(TAG, "Start session for Open Measurement SDK");
                            // Success is reported only when a verification was picked, so a null
                            // or empty list gives no success report.
                            if (callback != null && adVerification != null)
                                callback.onSuccess(adVerification.getVendorKey(), resourceUrl, OpenMeasurementNode.ImplementationType.NATIVE);
                        } catch (IllegalArgumentException e) {
                            Logger.getInstance().debug(TAG, "Can not start session for Open Measurement SDK : " + e.getMessage());
                            if (callback != null) {
                                // The failure report takes its type from the container: WEBVIEW
                                // for a WebView, NATIVE for any other view.
                                OpenMeasurementNode.ImplementationType implementationType =
                                        adContainer instanceof WebView ? OpenMeasurementNode.ImplementationType.WEBVIEW : OpenMeasurementNode.ImplementationType.NATIVE;
                                if(adVerification != null)
                                    callback.onFailure(e, adVerification.getVendorKey(),resourceUrl, implementationType);
                                else
                                    callback.onFailure(e, null,null, implementationType);
                            }
                        }
                        // Wakes up the caller waiting for the session off the main thread
                        synchronized (this) {
                            notify();
                        }
                    }
                };

                // On the main thread the build runs inline; from any other thread it is posted and
                // the caller waits.
                if (isMainThread()) {
                    create.run();
                } else {
                    // The caller holds the runnable's monitor before posting it, and the
                    // runnable's notify locks that same object. The notify therefore cannot run
                    // before wait has released the monitor, so the wake-up is not lost.
                    synchronized (create) {
                        AdSdk.getMainHandler().post(create);
                        try {
                            // An interrupt ends the wait early, and the lookup below then returns
                            // null if the session has not been stored yet.
                            create.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The map is read after the build, so a failed build returns null.
            return getSession(adContainer);
        }
    }

    /**
     * True when the current thread's looper is the main looper; a thread with no looper gets null
     * and counts as not main.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Nullable
    @Override
    public AdSession getSession(@NonNull View adContainer) {
        return sessions.get(adContainer);
    }

    public void onOmidActivated() {
        s8.a_2.c();
    }

    /**
     * Holds the measurement objects for one container view, all built in the constructor.
     * videoEvents stays null unless the session is a video one, so the notifications that rely on
     * it do nothing for other sessions.
     */
    private class OmidAdSession implements AdSession {

        View adView;

        t8.d_2 adContext;
        t8.c_2 adSessionConfig;
        t8.b_2 adSession;
        t8.a_2 adEvents;
        u8.b_2 videoEvents;

        /**
         * Filled in the constructor from JavaScript resources and used only when the container is
         * not a WebView.
         */
        List<n_2> verificationScripts = new ArrayList<>();

        /**
         * Each JavaScript resource becomes a script entry, and the session settings are then
         * chosen from the container type and the two flags. A verification is reported as not
         * executed only when none of its JavaScript resources gave an entry and it has at least
         * one resource of another type. For example, a single non-JavaScript resource is reported,
         * while a lone JavaScript resource with a malformed URL, or no resources at all, is not.
         */
        public OmidAdSession(@NonNull l_2 partner, @NonNull View adView, @Nullable List<AdVerification> adVerifications, boolean saveData, boolean mraid) {

            this.adView = adView;

            if (adVerifications != null && adVerifications.size() > 0) {
                for (AdVerification adVerification : adVerifications) {

                    final String vendorKey = adVerification.getVendorKey();
                    final String params = adVerification.getParameters();
                    boolean ok = false;
                    boolean ko = false;

                    for (VerificationResource verificationResource : adVerification.getResources()) {
                        if (verificationResource.getResourceType() == VerificationResource.ResourceType.JAVASCRIPT) {
                            try {
                                // The form with vendor key and parameters is used only when both
                                // are non-empty; otherwise only the URL is passed.
                                n_2 scriptResources = (vendorKey == null || vendorKey.length() == 0 || params == null || params.length() == 0) ?
                                        n_2.b(new URL(verificationResource.getUrl())) :
                                        n_2.a(vendorKey, new URL(verificationResource.getUrl()), params);

                                verificationScripts.add(scriptResources);
                                ok = true;
                            } catch (MalformedURLException ignored) {}
                        } else {
                            ko = true;
                        }
                    }

                    if (!ok && ko) {
                        reportUnexecutedVerifications(adVerification);
                    }
                }
            }

            // mraid selects LOADED and JAVASCRIPT, otherwise BEGIN_TO_RENDER and NATIVE; saveData
            // alone decides the third value, NATIVE or NONE.
            i_2 impressionType = mraid ? i_2.LOADED : i_2.BEGIN_TO_RENDER;
            k_2 creativeType = mraid ? k_2.JAVASCRIPT : k_2.NATIVE;
            k_2 impressionOwner = saveData ? k_2.NATIVE : k_2.NONE;

            f_2 context;
            // A WebView container gets HTML_DISPLAY and not the collected scripts. Any other view
            // gets VIDEO when saveData is true, else NATIVE_DISPLAY, plus the cached script, which
            // may still be null.
            if (adView instanceof WebView) {
                context = f_2.HTML_DISPLAY;
                adContext = t8.d_2.a(partner, (WebView) adView, null, "");
            } else {
                context = saveData ? f_2.VIDEO : f_2.NATIVE_DISPLAY;
                adContext = t8.d_2.b(partner, loadOmidScript(), verificationScripts, null, "");
            }

            adSessionConfig = t8.c_2.a(context, impressionType, creativeType, impressionOwner, false);
            adSession = t8.b_2.b(adSessionConfig, adContext);
            adEvents = t8.a_2.a(adSession);

            // Video events are created only for a non-WebView container with saveData set.
            if (context == f_2.VIDEO) {
                videoEvents = u8.b_2.e(adSession);
            }

            adSession.d(adView);
            adSession.e();
        }

        /**
         * Removing the entry at once makes getSession return null, and a new startSession for the
         * view builds a fresh session. The teardown and the nulling of adSession are posted to the
         * main thread. The caller then sleeps 100 ms, and if that caller is the main thread the
         * teardown cannot run until this method returns.
         */
        @Override
        public synchronized void finishSession() {
            sessions.remove(adView);

            if (adSession != null) {
                AdSdk.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adSession.c();
                        adSession = null;
                    }
                });
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * The call is posted to the main handler, adEvents is read there, and argument or state
         * exceptions are logged instead of thrown.
         */
        @Override
        public void notifyAdLoaded() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adEvents != null) {
                            adEvents.c();
                            Logger.getInstance().debug(TAG, "trigger onAdLoaded for Open Measurement SDK");
                        }
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        Logger.getInstance().debug(TAG, "Can not notify Open Measurement SDK of ad loaded event: " + e.getMessage());
                    }
                }
            });
        }

        @Override
        public void notifyImpression() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adEvents != null) {
                            adEvents.b();
                            Logger.getInstance().debug(TAG, "trigger impression for Open Measurement SDK");
                        }
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        Logger.getInstance().debug(TAG, "Can not notify Open Measurement SDK of impression: " + e.getMessage());
                    }
                }
            });
        }

        /**
         * Guarded by adEvents, not videoEvents, so it also runs for sessions that are not video
         * ones. A duration of 0 or more, such as 15.0, is passed on; a negative one, such as -1,
         * picks the form without a duration. Both forms use the STANDALONE position.
         */
        @Override
        public void notifyVideoLoaded(final float duration, final boolean allowSkip) {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adEvents != null) {
                            e_2 vastProperties = (duration >= 0) ?
                                    e_2.c(duration, allowSkip, u8.d_2.STANDALONE) :
                                    e_2.b(allowSkip, u8.d_2.STANDALONE);
                            adEvents.d(vastProperties);
                            Logger.getInstance().debug(TAG, "trigger onVideoAdLoaded for Open Measurement SDK");
                        }
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        Logger.getInstance().debug(TAG, "Can not notify Open Measurement SDK of video ad loaded event: " + e.getMessage());
                    }
                }
            });
        }

        /**
         * Only a positive duration is forwarded, so a start with a duration of 0 or less is
         * dropped.
         */
        @Override
        public void notifyVideoStart(final float duration, final float sdkVolume) {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null && duration > 0) {
                            videoEvents.l(duration, sdkVolume);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The quartile, midpoint, pause, skip, buffer and resume notifications follow one pattern:
         * posted, skipped when videoEvents is null, and an IllegalStateException is printed.
         */
        @Override
        public void notifyVideoFirstQuartile() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.b();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void notifyVideoMidpoint() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.k();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void notifyVideoPause() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.g();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void notifyVideoSkipped() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.f();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void notifyVideoBufferStart() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.m();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void notifyVideoBufferFinish() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.h();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void notifyVideoResume() {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null) videoEvents.j();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * videoEvents is checked on the calling thread to avoid a useless post, then checked again
         * on the main thread.
         */
        @Override
        public void notifyVideoClick() {
            if (videoEvents == null) return;
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null)
                            videoEvents.a(u8.a_2.CLICK);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * true maps to FULLSCREEN and false to NORMAL.
         */
        @Override
        public void notifyFullscreenChange(final boolean fullscreen) {
            if (videoEvents == null) return;
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null)
                            videoEvents.i(fullscreen ? u8.c_2.FULLSCREEN : u8.c_2.NORMAL);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The volume is passed on as given, with no range check here.
         */
        @Override
        public void notifyVolumeChange(final float volume) {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoEvents != null)
                            videoEvents.n(volume);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The type is converted by constant name, and valueOf throws IllegalArgumentException for
         * a name h_2 lacks. The session monitor is taken on the main thread, so this step waits
         * while finishSession holds that monitor.
         */
        @Override
        public void addFriendlyObstruction(@NonNull final View view, @NonNull final FriendlyObstructionType type) {
            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (OmidManagerImpl.OmidAdSession.this) {
                        h_2 purpose = h_2.valueOf(type.toString());
                        try {
                            if (null != adSession)
                                adSession.a(view, purpose, null);
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            Logger.getInstance().debug(TAG, "Can not add Open Measurement SDK friendly obstruction: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }
}
