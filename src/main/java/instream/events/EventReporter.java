/*
 * Builds and sends remote log entries for the instream player through a lazily created singleton.
 * reportEvent wraps a caller's log entry with an ad session node, a player node, an optional ad
 * pod node and a device and privacy node, then hands the entry and node list to the superclass's
 * log. The singleton must be obtained through getInstance, and the application context must
 * already be set in AdSdk before any report, or reportEvent throws.
 */
package instream.events;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.logging.LogEntry;
import app.logging.RemoteLogger;

import app.logs.DisplaySdkNode;
import app.logs.EventNode;

import app.core.AdSdk;
import app.core.DeviceInfo;
import app.core.LibraryInfo;

import nodes.AdPodEvent;
import nodes.AdSessionEvent;
import nodes.PlayerEvent;

import partners.AdPartner;
import verification.VerificationInfo;
import player.AdPlayerInfo;
import player.settings.PlayerSettings;
import vast.VastAdInfo;
import tcf.TcfConsent;
import ccpa.CcpaConsent;
import sdk.ConfigProvider;
import sdk.SdkManager;
import device.DeviceState;

public class EventReporter extends RemoteLogger {
    @Nullable
    private static EventReporter instance = null;

    /**
     * Synchronized so concurrent first calls create only one instance; the encoded key is read
     * from ConfigProvider only on that first call, so later key changes are not picked up.
     */
    @NonNull
    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            String encodedKey =  ConfigProvider.getInstance().getEncodedKey();

            instance = new EventReporter(encodedKey);
        }

        return instance;
    }

    /**
     * Demand type with an integer code from getValue; UNKNOWN uses -1, which the error reporter
     * sends when no ad context is known.
     */
    public enum DemandSource {
        NOAD(0),
        DIRECT(1),
        RTB(2),
        UNKNOWN(-1);

        private int value;

        DemandSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public void reportEvent(@NonNull LogEntry entry, @Nullable AdPlayerInfo playerInfo, @NonNull DemandSource demandSource,
                            @NonNull AdPartner slotType, @Nullable PlayerSettings playerSettings, @Nullable VastAdInfo vastAdInfo,
                            @Nullable VerificationInfo vpaidAdInfo, float playbackPosition, float volume,
                            @Nullable String contentId, double contentDuration, double skipOffset) {
        // Node order is fixed: session, player, optional ad pod, then the device and privacy node
        // added last.
        ArrayList<EventNode> events = new ArrayList<>();
        events.add(new AdSessionEvent(playerInfo, SdkManager.getInstance().getSessionId(), demandSource, slotType, null));
        events.add(new PlayerEvent(contentId, playbackPosition, volume, contentDuration, skipOffset));
        // Ad pod data is added only when player settings were given; with null the list holds
        // three nodes instead of four.
        if (playerSettings != null) {
            events.add(new AdPodEvent(playerSettings.getPlayback()));
        }

        // Without TCF consent the node reports an empty string, false and TCF_VERSION_UNKNOWN; the
        // CCPA block below uses the same defaults.
        TcfConsent.TcfVersion tcfVersion = TcfConsent.TcfVersion.TCF_VERSION_UNKNOWN;
        TcfConsent tcfConsent = SdkManager.getInstance().getPrivacySettings().getTcfConsent();
        String tcfConsentString = "";
        boolean gdprApplies = false;
        if (tcfConsent != null) {
            tcfConsentString = tcfConsent.getConsentString();
            gdprApplies = tcfConsent.isApplicable();
            tcfVersion = tcfConsent.getVersion();
        }

        CcpaConsent.CcpaVersion ccpaVersion = CcpaConsent.CcpaVersion.CCPA_VERSION_UNKNOWN;
        CcpaConsent ccpaConsent = SdkManager.getInstance().getPrivacySettings().getCcpaConsent();
        String ccpaString = "";
        boolean ccpaApplies = false;
        if (ccpaConsent != null) {
            ccpaString = ccpaConsent.getConsentString();
            ccpaApplies = ccpaConsent.isApplicable();
            ccpaVersion = ccpaConsent.getVersion();
        }

        // Checked after the nodes are built, so a missing context aborts the whole report with an
        // exception and nothing is logged.
        Context context = AdSdk.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("Application context is null and was not initialized.");
        }
        
        // DeviceInfo is looked up with the same context for package, app name and version; model
        // and OS release come from android.os.Build.
        events.add(new DisplaySdkNode(
                "instreamsdk",
                ConfigProvider.getInstance().getSdkId(),
                3053,
                LibraryInfo.getInstance().getVersion(),
                DeviceInfo.getInstance(context).getPackageName(),
                DeviceInfo.getInstance(context).getAppName(),
                DeviceInfo.getInstance(context).getAppVersion(),
                Build.MODEL,
                Build.VERSION.RELEASE,
                SdkManager.getInstance().getPrivacySettings().getAdvertisingId(),
                SdkManager.getInstance().getPrivacySettings().isLimitAdTrackingEnabled(),
                tcfConsentString,
                gdprApplies,
                tcfVersion,
                ccpaString,
                ccpaApplies,
                ccpaVersion,
                DeviceState.getInstance().getConnectionType(),
                DisplaySdkNode.EventType.PRIMARY));

        // The entry and all collected nodes go to the superclass together.
        super.log(entry, events);
    }

    /**
     * Private so getInstance is the only way in; the fixed intake endpoint and the encoded key go
     * to the superclass.
     */
    private EventReporter(@NonNull String encodedKey) {
        super("https://browser-http-intake.logs.datadoghq.eu/v1/input/YOUR_DATADOG_CLIENT_TOKEN?&service=sdk&ddtags=instream&ddsource=instreamsdk", encodedKey);
    }
}
