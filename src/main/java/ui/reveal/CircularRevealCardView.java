/*
 * MaterialCardView subclass declaring CircularRevealWidget. Each reveal method and c and d do
 * nothing but throw NullPointerException, while draw and isOpaque simply defer to the superclass.
 */
package ui.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import circularreveal.CircularRevealWidget;

import com.google.android.material.card.MaterialCardView;

public class CircularRevealCardView extends MaterialCardView implements CircularRevealWidget {
	@Override
	public void c() {
		// throw null throws a NullPointerException, so any call to this method fails.
		throw null;
	}

	@Override
	public void d() {
		throw null;
	}

	@Nullable
	@Override
	public RevealInfo getRevealInfo() {
		throw null;
	}

	@Override
	public void setRevealInfo(@Nullable CircularRevealWidget.RevealInfo revealInfo) {
		throw null;
	}

	@Override
	public int getCircularRevealScrimColor() {
		throw null;
	}

	@Override
	public void setCircularRevealScrimColor(@ColorInt int color) {
		throw null;
	}

	@Nullable
	public Drawable getCircularRevealOverlayDrawable() {
		throw null;
	}

	@Override
	public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
		throw null;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public boolean isOpaque() {
		return super.isOpaque();
	}

	protected CircularRevealCardView() {
		// The only constructor is protected and passes null for both superclass arguments.
		super(null, null);
	}
}
