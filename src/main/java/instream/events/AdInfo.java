/*
 * Read-only view of an ad's playback state and context that the error reporter passes field by
 * field into EventReporter.reportEvent.
 */
package instream.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vast.VastAdInfo;
import verification.VerificationInfo;
import player.AdPlayerInfo;
import partners.AdPartner;
import player.settings.PlayerSettings;

public interface AdInfo {
    float getVolume();

    @NonNull
    EventReporter.DemandSource getDemandSource();

    float getPlaybackPosition();

    @Nullable
    VastAdInfo getVastAdInfo();

    double getSkipTime();

    /**
     * SdkErrorReporter only reads this and drops it; reportEvent gets null in its VerificationInfo
     * slot instead.
     */
    @Nullable
    VerificationInfo getPlacement();

    @Nullable
    PlayerSettings getTrackingInfo();

    double getContentDuration();

    @Nullable
    String getContentId();

    @Nullable
    AdPlayerInfo getPlayerInfo();

    @Nullable
    AdPartner getSlotType();
}
