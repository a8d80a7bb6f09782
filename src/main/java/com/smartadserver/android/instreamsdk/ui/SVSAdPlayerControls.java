/*
 * Inflates the ad controls layout into this LinearLayout, looks up the skip, fullscreen,
 * exit-fullscreen and click-through buttons plus the ad break label, and turns taps on them into
 * calls on an optional AdPlayerControlsListener. Changes made through setAdPlayerConfiguration and
 * setCurrentAdObject do not act at once. They post bindListeners and updateControls to the SDK
 * main handler, so both run later, in the order they were posted. The listener, the configuration
 * and fullscreenStatus are shared by these posted tasks. fullscreenStatus is written both by
 * updateControls and by setEnterFullscreenButtonVisible, always through setFullscreenButtonStatus.
 * Outside TV mode the whole view also becomes clickable, and a touch listener turns short taps
 * into ad clicks.
 */
package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resources.Layouts;
import resources.ViewIds;

import app.core.AdSdk;

import model.VerificationInfo;

import player.settings.PlayerSettings;

public class SVSAdPlayerControls  extends LinearLayout {
    private SVSSkipButton skipButton;

    private SVSAdLabel adBreakLabel;

    /**
     * When null, every notify method and click handler drops the event, so controls can be shown
     * before a listener is attached.
     */
    @Nullable
    private AdPlayerControlsListener listener;

    private ImageButton fullscreenButton;
    private ImageButton exitFullscreenButton;
    private View fullscreenButtonsContainer;

    private Button clickThroughButton;

    /**
     * Null until setAdPlayerConfiguration is called; while null, updateControls changes nothing
     * and taps on the view itself are ignored.
     */
    @Nullable
    private PlayerSettings adPlayerConfiguration;

    /**
     * Starts DISABLED and changes only through setFullscreenButtonStatus, so this field and the
     * two buttons' visibility always agree.
     */
    @NonNull
    private FullscreenStatus fullscreenStatus = FullscreenStatus.DISABLED;

    public SVSAdPlayerControls(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run after inflate in init, because the lookups only find the children that inflate
     * attached to this view.
     */
    private void initViews() {
        skipButton = findViewById(ViewIds.svs_ui_skip);
        adBreakLabel = findViewById(ViewIds.svs_adplayerview_adBreak_countdown_label);
        fullscreenButton = findViewById(ViewIds.svs_adplayerview_fullscreen_button);
        exitFullscreenButton = findViewById(ViewIds.svs_adplayerview_exitFullscreen_button);
        fullscreenButtonsContainer = findViewById(ViewIds.svs_ui_fullscreen_buttons_container);
        clickThroughButton = findViewById(ViewIds.svs_ui_click_through);

        // Alpha 178 of 255 gives a black shadow about 70% opaque.
        int defaultControlsShadowColor = Color.argb(178, 0, 0, 0);
        final float defaultShadowSize = 5;

        // Radius 5 with zero x and y offset spreads the shadow evenly around the text instead of
        // casting it to one side.
        skipButton.setShadowLayer(defaultShadowSize,0,0,defaultControlsShadowColor);
        adBreakLabel.setShadowLayer(defaultShadowSize,0,0,defaultControlsShadowColor);
    }


    private void init(@NonNull Context context) {
        inflate(context, Layouts.svs_ad_player_controls, this);
        initViews();
        // Binding is posted rather than run inline, so it happens on the main handler after
        // construction has finished.
        scheduleListenerBinding();
    }

    /**
     * Can run many times, from init and from each setCurrentAdObject. It first clears the view's
     * own click and touch listeners and the click-through listener, so rebinding never stacks
     * handlers. The skip and fullscreen buttons are bound even in TV mode.
     */
    private void bindListeners() {
        skipButton.setOnClickListener(SVSAdPlayerControls.this::onSkipButtonClick);
        fullscreenButton.setOnClickListener(SVSAdPlayerControls.this::onFullscreenButtonClick);
        exitFullscreenButton.setOnClickListener(SVSAdPlayerControls.this::onExitFullscreenButtonClick);

        // remove all player click listeners
        setOnClickListener(null);
        clickThroughButton.setOnClickListener(null);
        setOnTouchListener(null);

        // Cleared first so that in TV mode the view stays unclickable and no ad-click handler is
        // attached.
        setClickable(false);
        // bind ad click listeners unless in TV mode
        if (!AdSdk.isTvMode()) {
            setClickable(true);
            // set up click and touch listeners to detect click events on the ad view
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the click-through button is enabled, it becomes the only source of ad
                    // clicks, and taps on the view itself do nothing.
                    if (listener != null && adPlayerConfiguration != null && !adPlayerConfiguration.getPlayback().isClickThroughButtonEnabled()) {
                        listener.onAdClick();
                    }
                }
            });

            clickThroughButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });

            // Returns true for every event, so the view's default touch handling never runs and
            // clicks come only from performClick on ACTION_UP.
            setOnTouchListener(new OnTouchListener() {
                // Kept between events so that ACTION_UP can measure how far the finger moved since
                // ACTION_DOWN of the same gesture.
                float downX;
                float downY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Masking removes the pointer index bits, so multi-touch action codes still
                    // match the plain DOWN and UP cases.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float upX = event.getX();
                            float upY = event.getY();

                            // only a touch that barely moved counts as a click
                            double distance = Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2));
                            // Distance is in pixels. For example, down at (10,10) and up at
                            // (58,74) gives dx 48 and dy 64, so the distance is exactly 80, which
                            // is not below 80, and no click fires.
                            if (distance < 80.0) {
                                performClick();
                            }
                            break;
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Runs on the main handler after a posted update and reads the configuration as it is at that
     * moment, not as it was when the update was posted.
     */
    private void updateControls() {
        if (adPlayerConfiguration != null) {
            // read the configuration
            adPlayerConfiguration.getCaption().isFullscreenEnabled();

            //
            // Click Through
            //
            boolean showClickThrough = adPlayerConfiguration.getPlayback().isClickThroughButtonEnabled();

            // Only stores the flag on the skip button; nothing here redraws it.
            skipButton.setEnableSkipCountdown(adPlayerConfiguration.getCaption().isSkipCountdownEnabled());

            FullscreenStatus tempStatus = FullscreenStatus.DISABLED;

            // show fullscreen button only if fullscreen is enabled
            if(adPlayerConfiguration.getCaption().isFullscreenButtonEnabled()) {
                // A current ENTER or EXIT status is kept, so a state set through
                // setEnterFullscreenButtonVisible survives later updates; only DISABLED is
                // promoted to ENTER. If the button is not enabled, the status falls back to
                // DISABLED.
                tempStatus = fullscreenStatus == FullscreenStatus.DISABLED ? FullscreenStatus.ENTER_FULLSCREEN : fullscreenStatus;
            }

            setFullscreenButtonStatus(tempStatus);

            // The same flag blocks view-level clicks in bindListeners, so exactly one ad-click
            // path is active at a time.
            clickThroughButton.setVisibility(showClickThrough ? VISIBLE : GONE);

            //
            // Apply custom content size if needed
            //
            if (adPlayerConfiguration.getCaption().canFitAroundControls()) {

                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // Align vertically with RelativeLayout container
                relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.svs_adplayerview);
                relativeParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.svs_adplayerview);
                setLayoutParams(relativeParams);
            } else {
                setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void notifyFullscreenRequested(boolean requested) {
        if (listener != null) {
            listener.onFullscreenToggled(requested);
        }
    }

    /**
     * DISABLED hides both buttons, ENTER_FULLSCREEN shows only the enter button, and
     * EXIT_FULLSCREEN shows only the exit button.
     */
    private enum FullscreenStatus {DISABLED, ENTER_FULLSCREEN, EXIT_FULLSCREEN}

    private void notifySkipRequested() {
        if (listener != null) {
            listener.onSkipRequested();
        }
    }

    private void setFullscreenButtonStatus(@NonNull FullscreenStatus status) {
        fullscreenStatus = status;

        // no toggling for disabled status
        if (FullscreenStatus.DISABLED == status) {
            fullscreenButton.setVisibility(GONE);
            exitFullscreenButton.setVisibility(GONE);
        } else {
            fullscreenButton.setVisibility(FullscreenStatus.ENTER_FULLSCREEN == status ? VISIBLE : GONE);
            exitFullscreenButton.setVisibility(FullscreenStatus.ENTER_FULLSCREEN == status ? GONE : VISIBLE);
        }

    }

    /**
     * Stored at once, but the controls only reflect it after the posted updateControls runs.
     */
    public void setAdPlayerConfiguration(@Nullable PlayerSettings configuration) {
        this.adPlayerConfiguration = configuration;
        scheduleControlsUpdate();
    }

    /**
     * Clears the skip button with a null source, which disables and hides it, then re-posts
     * listener binding and a controls update.
     */
    public void setCurrentAdObject(@Nullable VerificationInfo info) {
        // reset the skip button configuration
        skipButton.applyConfig(null);
        scheduleListenerBinding();
        scheduleControlsUpdate();
    }

    /**
     * visible true maps to ENTER and false to EXIT. With no configuration yet, fullscreen is
     * treated as allowed; a later updateControls keeps whichever of the two was chosen.
     */
    public void setEnterFullscreenButtonVisible(boolean visible) {
        // assume fullscreen is possible when there is no configuration
        if (adPlayerConfiguration == null || adPlayerConfiguration.getCaption().isFullscreenButtonEnabled()) {
            setFullscreenButtonStatus(visible ? FullscreenStatus.ENTER_FULLSCREEN : FullscreenStatus.EXIT_FULLSCREEN);
        } else {
            // no fullscreen possible if fullscreen is disabled on the ad configuration
            setFullscreenButtonStatus(FullscreenStatus.DISABLED);
        }
    }

    private void scheduleListenerBinding() {
        AdSdk.getMainHandler().post(SVSAdPlayerControls.this::bindListeners);
    }

    private void onSkipButtonClick(View view) {
        notifySkipRequested();
    }

    private void onFullscreenButtonClick(View view) {

        notifyFullscreenRequested(true);
    }

    private void onExitFullscreenButtonClick(View view) {
        notifyFullscreenRequested(false);
    }

    private void scheduleControlsUpdate() {
        AdSdk.getMainHandler().post(SVSAdPlayerControls.this::updateControls);
    }

    /**
     * Handlers read this field at click time, so a new listener takes effect without rebinding.
     */
    public void setAdPlayerControlsListener(@Nullable AdPlayerControlsListener listener) {
        this.listener = listener;
    }

    public interface AdPlayerControlsListener {
        void onAdClick();

        void onSkipRequested();

        /**
         * enter is true from the fullscreen button and false from the exit-fullscreen button.
         */
        void onFullscreenToggled(boolean enter);
    }

}
