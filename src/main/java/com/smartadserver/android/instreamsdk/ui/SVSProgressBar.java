/*
 * A progress bar that, on construction, tints its indeterminate drawable with the SDK controls
 * color, resolved for the given context through ColorResolver.
 */
package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.sdk.resources.ColorRes2;

import utils.ColorResolver;

/**
 * A progress bar with the default color tint.
 */
public class SVSProgressBar extends ProgressBar {
    @ColorRes private static final int tintColorRes = ColorRes2.svs_ui_controls_tint;

    public SVSProgressBar(@NonNull final Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTint(context);
    }

    private void applyTint(Context context) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with the tint.
        getIndeterminateDrawable().setColorFilter(
                ColorResolver.getColor(context, tintColorRes),
                PorterDuff.Mode.SRC_IN);
    }
}
