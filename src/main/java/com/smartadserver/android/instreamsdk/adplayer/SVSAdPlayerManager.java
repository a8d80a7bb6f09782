/*
 * Hosts a native video player and a VPAID player as stacked child views on a black background, and
 * forwards the AdPlayer calls to whichever of them is held in currentAdPlayer. Both players are
 * built in init through lazy getters, so every later lookup returns those same instances, and both
 * start hidden. While currentAdPlayer is null, the getters return the fallbacks -1, -1 and 0.0f,
 * and the mute and volume calls do nothing. Configuration calls go straight to the players: the
 * autoplay flag goes to both, the media URI provider only to the native player, and the tracking
 * listener only to the VPAID player.
 */
package com.smartadserver.android.instreamsdk.adplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.CreativeMediaURIProvider;
import player.settings.PlayerSettings;

public class SVSAdPlayerManager extends FrameLayout implements AdPlayer {

    private final static String TAG = SVSAdPlayerManager.class.getSimpleName();

    @Nullable
    NativeVideoAdPlayer nativeVideoAdPlayer;

    @Nullable
    VpaidAdPlayer vpaidAdPlayer;

    @Nullable
    AdPlayer currentAdPlayer = null;

    public SVSAdPlayerManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@NonNull Context context) {

        // set this view background to black
        this.setBackgroundColor(Color.BLACK);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // create and add the native video view
        LayoutParams nativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Calling the getter here creates the native player, so the instance added as a child is
        // the one every later call reaches.
        addView(getNativeVideoAdPlayer(), nativeParams);

        // create and add the VPAID view
        LayoutParams vpaidParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(getVPAIDAdPlayer(), vpaidParams);

        // GONE hides both players and also removes them from layout, so neither takes space until
        // it is shown.
        getNativeVideoAdPlayer().setVisibility(View.GONE);
        getVPAIDAdPlayer().setVisibility(View.GONE);
    }

    @NonNull
    private NativeVideoAdPlayer getNativeVideoAdPlayer() {
        // Created on first use so the method can keep its @NonNull promise even before init has
        // run.
        if(nativeVideoAdPlayer == null) {
            nativeVideoAdPlayer = new NativeVideoAdPlayer(getContext());
        }
        return nativeVideoAdPlayer;
    }

    @NonNull
    private VpaidAdPlayer getVPAIDAdPlayer() {
        if(vpaidAdPlayer == null) {
            vpaidAdPlayer = new VpaidAdPlayer(getContext());
        }
        return vpaidAdPlayer;
    }

    @Override
    public long getCurrentPosition() {
        AdPlayer currentAdPlayer = getCurrentAdPlayer();
        // -1 matches the value NativeVideoAdPlayer returns when it has no ExoPlayer.
        return (currentAdPlayer != null) ? currentAdPlayer.getCurrentPosition() : -1;
    }

    @Override
    public long getTotalTime() {
        AdPlayer currentAdPlayer = getCurrentAdPlayer();
        return (currentAdPlayer != null) ? currentAdPlayer.getTotalTime() : -1;
    }

    @Override
    public float getVolumeLevel() {
        AdPlayer currentAdPlayer = getCurrentAdPlayer();
        return (currentAdPlayer != null) ? currentAdPlayer.getVolumeLevel() : 0.0f;
    }

    public void setAdPlayerConfiguration(@Nullable PlayerSettings playerSettings) {
        // A null settings object is ignored, and both players keep their current autoplay flag.
        if(playerSettings != null) {
            getNativeVideoAdPlayer().setEnableAdBreakAutoplay(playerSettings.getPlaybackSettings().isEnableAdBreakAutoplay());
            getVPAIDAdPlayer().setEnableAdBreakAutoplay(playerSettings.getPlaybackSettings().isEnableAdBreakAutoplay());
        }
    }

    @Override
    public void setMuted(boolean value) {
        AdPlayer currentAdPlayer = getCurrentAdPlayer();
        // With no current player the value is dropped, not stored to be applied later.
        if(currentAdPlayer != null) {
            currentAdPlayer.setMuted(value);
        }
    }

    @Override
    public void setVolumeLevel(float value) {
        AdPlayer currentAdPlayer = getCurrentAdPlayer();
        if(currentAdPlayer != null) {
            currentAdPlayer.setVolumeLevel(value);
        }
    }

    /**
     * Every AdPlayer method reads the player through this getter, so a change here changes them
     * all.
     */
    private AdPlayer getCurrentAdPlayer() {
        return currentAdPlayer;
    }

    public float getPlayerHeight() {
        return getHeight();
    }

    public float getPlayerWidth() {
        return getWidth();
    }

    /**
     * Sets the creative media URI provider on the enclosed native video player.
     */
    public void setCreativeMediaURIProvider(@Nullable CreativeMediaURIProvider mediaURIProvider) {
        // Only the native player is given the provider.
        getNativeVideoAdPlayer().setCreativeMediaURIProvider(mediaURIProvider);
    }

    public void setVideoTrackingEventListener(@Nullable VideoTrackingListener listener) {
        // Only the VPAID player stores the listener; the native player's setter does nothing with
        // it.
        getVPAIDAdPlayer().setVideoTrackingEventListener(listener);
    }

}
