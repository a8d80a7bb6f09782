package com.smartadserver.android.instreamsdk.adplayer;

/**
 * Playback contract shared by the native player, the VPAID player and the manager that wraps them.
 * Volume ranges from 0 to 1.
 */
public interface AdPlayer {

    /**
     * Marker type with no methods. Only the VPAID player keeps it.
     */
    public interface VideoTrackingListener {}

    /**
     * Get the current playback position in milliseconds.
     */
    public long getCurrentPosition();

    /**
     * Get the duration of the ad.
     */
    public long getTotalTime();

    /**
     * Get the current audio volume of the ad player, comprised between 0 and 1.
     */
    public float getVolumeLevel();

    /**
     * Mute or unmute the player.
     */
    public void setMuted(boolean muted);

    /**
     * Set the player audio volume to a specific value comprised between 0 and 1.
     */
    public void setVolumeLevel(float volume);

}
