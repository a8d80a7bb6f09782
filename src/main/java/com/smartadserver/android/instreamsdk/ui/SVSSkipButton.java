/*
 * A skip button that holds a skippable flag, a skip offset and a countdown flag. applyConfig reads
 * the first two from a PositionSource, and both applyConfig and reset post a task to the main
 * handler that clears the text and hides the button.
 */
package com.smartadserver.android.instreamsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AdSdk;

import player.clock.PositionSource;

@SuppressLint("AppCompatCustomView")
public class SVSSkipButton extends Button {
    private Context context;

    private boolean countdownEnabled;

    private boolean skippable = false;

    /**
     * -1 until applyConfig runs, which then stores the source position, or 0 when no source is
     * given.
     */
    private long skipOffset = -1L;

    public SVSSkipButton(@NonNull  Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@NonNull Context context) {
        this.context = context;
        this.countdownEnabled = true;
        // Runs reset, so the button starts hidden, disabled and not skippable once the posted task
        // runs.
        reset();
    }


    /**
     * Configure the skip button with the given [Ad] object.
     * @param verificationInfo the ad object.
     */
    public void applyConfig(@Nullable PositionSource verificationInfo) {
        // disable by default
        setEnabled(false);

        // read the skip info, if any
        skippable = verificationInfo != null && verificationInfo.isSkippable();
        // A null source gives skippable false and offset 0.
        skipOffset = verificationInfo != null ? verificationInfo.getPosition() :0;

        // Disabling happens at once, while the text and visibility change only when this posted
        // task runs on the main handler.
        AdSdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
                setVisibility(GONE);
            }
        });
    }

    /**
     * Reset the button to its initial state
     */
    public void reset() {
        AdSdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
                setVisibility(GONE);
                // Cleared inside the posted task, so skippable only becomes false when the handler
                // runs it, not at the time reset is called.
                skippable = false;
                setEnabled(false);
            }
        });
    }

    /**
     * Only stores the flag; nothing here redraws the button.
     */
    public void setEnableSkipCountdown(boolean enabled) {
        this.countdownEnabled = enabled;
    }
}
