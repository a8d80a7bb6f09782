/*
 * Sends one remote log entry per ad event, pairing a node that describes the ad with a node that
 * describes the SDK, app, device and consent state, then passing both to the inherited
 * RemoteLogger.log. A lazily created singleton holds the intake endpoint and SDK version given to
 * the superclass. logAd reads SdkSettings, SdkInfo, LibraryInfo, DeviceInfo and DeviceState at
 * call time, so each entry reflects the state at that moment. AdSdk's context must be set before
 * logAd is called, or it throws.
 */
package app.display;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ads.sdk.bidding.AdFormat;
import ads.sdk.bidding.AdUnit;
import ads.sdk.bidding.BiddingAdResponse;

import app.core.AdSdk;
import app.core.DeviceInfo;
import app.core.LibraryInfo;
import app.logging.LogEntryBuilder;
import app.logging.RemoteLogger;
import app.logs.DisplaySdkNode;
import app.logs.EventNode;

import app.tcf.TcfConsent;
import app.ccpa.CcpaConsent;

import app.sdk.SdkInfo;
import app.sdk.SdkSettings;

import app.adlogs.AdNode;

import app.device.DeviceState;

public class DisplayLogger extends RemoteLogger {

    public enum AdSource {

        NOAD(0),
        DIRECT(1),
        RTB(2),
        MEDIATION(3),
        BIDDING_WIN(4),
        UNKNOWN(-1);

        private int value;

        AdSource(int value) { this.value = value; }

        public int getValue() { return value; }

        /**
         * Maps a stored integer back to its constant. Any unmatched value falls to default:
         * fromValue(4) gives BIDDING_WIN, while fromValue(7) or fromValue(-1) gives UNKNOWN.
         */
        public static @NonNull AdSource fromValue(int value) {
            switch (value) {
                case 0:
                    return NOAD;

                case 1:
                    return DIRECT;

                case 2:
                    return RTB;

                case 3:
                    return MEDIATION;

                case 4:
                    return BIDDING_WIN;

                default:
                    return UNKNOWN;
            }
        }
    }

    @Nullable
    private static DisplayLogger instance;

    /**
     * Synchronized so that concurrent first calls build only one instance. The SDK version is read
     * once here, so later changes to it are not seen by this logger.
     */
    public static synchronized @NonNull DisplayLogger getInstance() {
        if (instance == null) {
            instance = new DisplayLogger(SdkInfo.getInstance().getSdkVersion());
        }
        return instance;
    }

    /**
     * When source is null, the source format, extra parameters and rank all stay null; otherwise
     * the int rank is boxed to fit the nullable argument. Session id and log level are read from
     * SdkSettings on each call.
     */
    public void logAd(
        @NonNull LogEntryBuilder logEntryBuilder,
        @Nullable AdUnit adUnit,
        @Nullable AdFormat format,
        @Nullable BiddingAdResponse source,
        @NonNull DisplayLogger.AdSource finalAdSource,
        boolean isAdRequested,
        boolean isAdDisplayed
    ) {

        // Create ad node
        AdNode adNode = new AdNode(
            adUnit,
            SdkSettings.getInstance().getSessionId(),
            finalAdSource,
            isAdRequested,
            format,
            (source != null) ? source.getFormat() : null,
            (source != null) ? source.getExtraParameters() : null,
            (source != null) ? Integer.valueOf(source.getRank()) : null,
            SdkSettings.getInstance().getLogLevel(),
            isAdDisplayed
        );

        // Create display SDK node
        // TCF
        TcfConsent.TcfVersion tcfVersion = TcfConsent.TcfVersion.TCF_VERSION_UNKNOWN;
        // With no TCF consent object, the entry carries an empty consent string, false and
        // TCF_VERSION_UNKNOWN.
        TcfConsent tcf = SdkSettings.getInstance().getConsentManager().getTcfConsent();

        String consentString = "";
        boolean isTCFConsent = false;
        if (tcf != null) {
            consentString = tcf.getConsentString();
            isTCFConsent = tcf.hasConsent();
            tcfVersion = tcf.getVersion();
        }

        // CCPA
        CcpaConsent.CcpaVersion ccpaVersion = CcpaConsent.CcpaVersion.CCPA_VERSION_UNKNOWN;
        // Same fallback as for TCF: an empty string, false and CCPA_VERSION_UNKNOWN when no CCPA
        // consent exists.
        CcpaConsent ccpa = SdkSettings.getInstance().getConsentManager().getCcpaConsent();

        String ccpaConsentString = "";
        boolean isCCPAConsent = false;
        if (ccpa != null) {
            ccpaConsentString = ccpa.getConsentString();
            isCCPAConsent = ccpa.hasConsent();
            ccpaVersion = ccpa.getVersion();
        }

        // Other content
        Context context = AdSdk.getContext();
        // DeviceInfo needs the context for language, country and timezone. If the context is
        // missing, the method throws before anything is logged, even though the ad and consent
        // data were already gathered.
        if (null == context) {
            throw new IllegalStateException("Application context is null and was not initialized");
        }
        // Device model and OS release come from android.os.Build. The event type is PRIMARY or
        // SECONDARY depending on SdkSettings.isPrimary at this call.
        DisplaySdkNode displaySdkNode = new DisplaySdkNode(
            "displaysdk",
            SdkInfo.getInstance().getAppId(),
            3063,
            SdkSettings.getInstance().isTestMode(),
            LibraryInfo.getInstance().getVersion(),
            DeviceInfo.getInstance(context).getLanguage(),
            DeviceInfo.getInstance(context).getCountry(),
            DeviceInfo.getInstance(context).getTimezone(),
            android.os.Build.MODEL,
            android.os.Build.VERSION.RELEASE,
            SdkSettings.getInstance().getConsentManager().getCountryCode(),
            SdkSettings.getInstance().getConsentManager().isLimitAdTracking(),
            consentString,
            isTCFConsent,
            tcfVersion,
            ccpaConsentString,
            isCCPAConsent,
            ccpaVersion,
            DeviceState.getInstance().getState(),
            (SdkSettings.getInstance().isPrimary()) ?
                DisplaySdkNode.EventType.PRIMARY :
                DisplaySdkNode.EventType.SECONDARY
        );

        // The ad node goes first and the SDK node second, and both are sent together as one log
        // request.
        ArrayList<EventNode> eventNodes = new ArrayList<>();
        eventNodes.add(adNode);
        eventNodes.add(displaySdkNode);

        // Request log remote sending
        super.log(logEntryBuilder, eventNodes);
    }

    /**
     * Private, so getInstance is the only way to create the logger. The endpoint carries fixed
     * service, tag and source query parameters.
     */
    private DisplayLogger(@NonNull String sdkVersion) {
        super(
            "https://http-intake.logs.datadoghq.eu/v1/input/" +
                "DATADOG_CLIENT_TOKEN?" +
                "&service=sdk&ddtags=display&ddsource=displaysdk",
            sdkVersion
        );
    }
}
