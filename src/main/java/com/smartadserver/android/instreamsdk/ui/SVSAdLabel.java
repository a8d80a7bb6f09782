/*
 * A TextView subclass used as an ad label, built from XML attributes: the constructor hands the
 * context and attributes to TextView, then runs its own init step, which adds no further setup.
 */
package com.smartadserver.android.instreamsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class SVSAdLabel extends TextView {

    public SVSAdLabel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@NonNull Context context) {

    }

}
