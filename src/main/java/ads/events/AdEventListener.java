/*
 * Declares ten callbacks an implementer receives for ad breaks, ad pods, single ads, volume,
 * progress, duration, errors, skips and clicks. Each receives a PlayerControls as its first
 * argument, and eight of them also take one more typed value.
 */
package ads.events;

import app.player.types.PlaybackRate;
import app.player.types.PlayerControls;
import app.player.types.PlayerErrorCode;
import app.player.types.PlayerState;
import app.player.types.VideoQuality;

public interface AdEventListener {
    void onAdBreakStarted(PlayerControls playerControls, PlayerErrorCode adType);
    void onVolumeChanged(PlayerControls playerControls, float mute);
    void onAdStarted(PlayerControls playerControls);
    void onAdProgress(PlayerControls playerControls, float completion);
    void onAdDurationChanged(PlayerControls playerControls, float ct);
    void onAdPodLoaded(PlayerControls playerControls, PlayerState adType);
    void onAdError(PlayerControls playerControls, VideoQuality errorMessage);
    void onAdCompleted(PlayerControls playerControls, PlaybackRate completed);
    void onAdSkipped(PlayerControls playerControls);
    void onAdClicked(PlayerControls playerControls, String s);

}
