/*
 * Swaps androidx class names for their support-library names and builds those views by reflection.
 */
package com.galneno.loop.common;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

/**
 * View inflater of the support-library screens (theme SupportTheme): the shared abc_* layouts name the androidx
 * classes, which a support AppCompatActivity cannot use, so those names are built from their support-library twins.
 */
public class SupportViewInflater extends AppCompatViewInflater {

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        // The offsets are the prefix lengths (19 and 21). For example
        // "androidx.appcompat.widget.Toolbar" becomes "android.support.v7.widget.Toolbar".
        String support = name.startsWith("androidx.appcompat.") ? "android.support.v7." + name.substring(19)
                : name.startsWith("androidx.core.widget.") ? "android.support.v4.widget." + name.substring(21) : null;
        // Other names return null, so the inflater creates them its usual way.
        if (support == null) return null;
        try {
            // The twin must have the (Context, AttributeSet) constructor that inflation uses; any
            // reflection failure surfaces as IllegalStateException naming the class.
            return (View) Class.forName(support).getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(support, e);
        }
    }
}
