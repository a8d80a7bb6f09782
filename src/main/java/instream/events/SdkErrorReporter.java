/*
 * Turns SDK failures and Open Measurement results into error or debug log entries and sends them
 * through the EventReporter singleton. Entries come from createEntry or createSimpleEntry, and
 * each is reported only when that call returns non-null. The OM and VAST paths attach the ad
 * context from the held AdInfo, while the two configuration-error paths send fixed unknown or -1
 * values instead. The AdInfo is fixed at construction and defaults to a placeholder with no ad
 * data.
 */
package instream.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import app.logging.LogEntry;
import app.logging.LogSink;
import app.logging.RequestSender;
import app.logging.SendCallback;

import app.logs.ErrorEvent;
import app.logs.ErrorNode;
import app.logs.EventNode;
import app.logs.OpenMeasurementNode;

import sdk.SdkManager;

import vast.VastAdInfo;
import verification.VerificationInfo;
import player.AdPlayerInfo;
import player.settings.PlayerSettings;
import partners.AdPartner;

public class SdkErrorReporter implements LogSink, RequestSender, SendCallback {
    /**
     * Fallback used when the constructor gets null: zero volume, position and duration, -1 skip
     * time, UNKNOWN demand and null for every object, so reports still go out without an ad.
     */
    @NonNull
    private AdInfo adInfo = new AdInfo() {
        @Override
        public float getVolume() {
            return 0;
        }

        @NonNull
        @Override
        public EventReporter.DemandSource getDemandSource() {
            return EventReporter.DemandSource.UNKNOWN;
        }

        @Override
        public float getPlaybackPosition() {
            return 0;
        }

        @Override
        @Nullable
        public VastAdInfo getVastAdInfo() {
            return null;
        }

        @Override
        public double getSkipTime() {
            return -1;
        }

        @Override
        @Nullable
        public VerificationInfo getPlacement() {
            return null;
        }

        @Override
        @Nullable
        public PlayerSettings getTrackingInfo() {
            return null;
        }

        @Override
        public double getContentDuration() {
            return 0;
        }

        @Nullable
        @Override
        public String getContentId() {
            return null;
        }

        @Nullable
        @Override
        public AdPlayerInfo getPlayerInfo() {
            return null;
        }

        @Nullable
        @Override
        public AdPartner getSlotType() {
            return null;
        }
    };

    private @Nullable Date createdAt = null;
    private @Nullable Date updatedAt = null;
    private @Nullable Date lastSentAt = null;
    private @Nullable Date expiresAt = null;

    /**
     * A null argument keeps the fallback above instead of storing null, so adInfo is never null in
     * the methods below.
     */
    public SdkErrorReporter(@Nullable AdInfo adInfo) {
        if (adInfo != null) {
            this.adInfo = adInfo;
        }
    }

    @Override
    public void send(@Nullable HttpMethod requestMethod) {
        String msg = "Invalid additional parameters";
        if (requestMethod != null) {
            msg += " " + requestMethod.toString();
        }

        LogEntry remoteEvent = EventReporter.getInstance().createSimpleEntry(msg, LogEntry.LogLevel.ERROR, "remote_configuration_error", SdkManager.getInstance().getLogContext());
        if (remoteEvent != null) {
            // No ad context here: UNKNOWN demand and slot, null objects, and -1 for position,
            // volume, duration and skip offset.
            EventReporter.getInstance().reportEvent(remoteEvent, null, EventReporter.DemandSource.UNKNOWN, AdPartner.UNKNOWN, null, null, null, -1, -1, null, -1, -1);
        }
    }

    @Override
    public void onFailure(@Nullable Exception error, @Nullable String partnerName, @Nullable String partnerVersion, @NonNull OpenMeasurementNode.ImplementationType implementationType) {
        // Falls back to "Error not defined." when the exception or its message is null; the node
        // carries that text, null and -1.
        ErrorEvent event = new ErrorEvent(error != null && error.getMessage() != null ? error.getMessage() : "Error not defined.", null, -1);
        OpenMeasurementNode node = new OpenMeasurementNode(partnerName, partnerVersion, implementationType);

        ArrayList<EventNode> events = new ArrayList<>();
        events.add(event);
        events.add(node);

        // Error node first, then the OM partner node, both tagged om_api_error at ERROR level.
        LogEntry remoteEvent = EventReporter.getInstance().createEntry("Open Measurement API Error",
                LogEntry.LogLevel.ERROR, "om_api_error", SdkManager.getInstance().getLogContext(), events);
        if (remoteEvent != null) {
            // placement is read but not reported
            adInfo.getPlacement();
            // A null slot type from adInfo is replaced by AdPartner.UNKNOWN because reportEvent
            // expects a non-null slot; the VerificationInfo slot is always null.
            EventReporter.getInstance().reportEvent(remoteEvent,
                    adInfo.getPlayerInfo(), adInfo.getDemandSource(), adInfo.getSlotType() != null ? adInfo.getSlotType() : AdPartner.UNKNOWN,
                    adInfo.getTrackingInfo(), adInfo.getVastAdInfo(), null, adInfo.getPlaybackPosition(),
                    adInfo.getVolume(), adInfo.getContentId(), adInfo.getContentDuration(), adInfo.getSkipTime());
        }
    }

    @Override
    public void report(@NonNull String eventName, @NonNull String url, int timeoutMs, int errorCode, @Nullable String errorText, @Nullable Map<String, Object> additionalParameters) {
        // URL, error text, timeout, code and extra parameters all go into one node under the
        // caller's event name, tagged vast_error.
        ErrorNode node = new ErrorNode(url, errorText, timeoutMs, errorCode, additionalParameters);

        ArrayList<EventNode> events = new ArrayList<>();
        events.add(node);

        LogEntry remoteEvent = EventReporter.getInstance().createEntry(eventName,
                LogEntry.LogLevel.ERROR, "vast_error", SdkManager.getInstance().getLogContext(), events);
        if (remoteEvent != null) {
            // placement is read but not reported
            adInfo.getPlacement();
            // Same ad context mapping as in onFailure.
            EventReporter.getInstance().reportEvent(remoteEvent,
                    adInfo.getPlayerInfo(), adInfo.getDemandSource(), adInfo.getSlotType() != null ? adInfo.getSlotType() : AdPartner.UNKNOWN,
                    adInfo.getTrackingInfo(), adInfo.getVastAdInfo(), null, adInfo.getPlaybackPosition(),
                    adInfo.getVolume(), adInfo.getContentId(), adInfo.getContentDuration(), adInfo.getSkipTime());
        }
    }

    @Override
    public void onSuccess(@Nullable String partnerName, @Nullable String partnerVersion, @NonNull OpenMeasurementNode.ImplementationType implementationType) {
        OpenMeasurementNode node = new OpenMeasurementNode(partnerName, partnerVersion, implementationType);

        ArrayList<EventNode> events = new ArrayList<>();
        events.add(node);

        // Success is logged at DEBUG level as omid_info, with only the partner node.
        LogEntry remoteEvent = EventReporter.getInstance().createEntry("Open Measurement ID info",
                LogEntry.LogLevel.DEBUG, "omid_info", SdkManager.getInstance().getLogContext(), events);
        if (remoteEvent != null) {
            // placement is read but not reported
            adInfo.getPlacement();
            EventReporter.getInstance().reportEvent(remoteEvent,
                    adInfo.getPlayerInfo(), adInfo.getDemandSource(), adInfo.getSlotType() != null ? adInfo.getSlotType() : AdPartner.UNKNOWN,
                    adInfo.getTrackingInfo(), adInfo.getVastAdInfo(), null, adInfo.getPlaybackPosition(),
                    adInfo.getVolume(), adInfo.getContentId(), adInfo.getContentDuration(), adInfo.getSkipTime());
        }
    }

    @Override
    public void flush() {
        // Reports one fixed configuration error at ERROR level with the same unknown context and
        // -1 values that send uses.
        LogEntry remoteEvent = EventReporter.getInstance().createSimpleEntry("Wrong / Missing SiteID",
                LogEntry.LogLevel.ERROR, "remote_configuration_error", SdkManager.getInstance().getLogContext());
        if (remoteEvent != null) {
            EventReporter.getInstance().reportEvent(remoteEvent, null, EventReporter.DemandSource.UNKNOWN, AdPartner.UNKNOWN, null, null, null, -1, -1, null, -1, -1);
        }
    }
}
