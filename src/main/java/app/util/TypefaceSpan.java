/*
 * Text span that sets one Typeface on the paint both when text is measured and when it is drawn,
 * so layout widths match the rendered font.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint p) {
        applyTypeface(p, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        applyTypeface(p, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        paint.setTypeface(tf);
    }
}
