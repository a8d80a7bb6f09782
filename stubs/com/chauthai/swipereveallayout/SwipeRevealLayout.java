// Stand-in for SwipeRevealLayout (not served): the second child slides left to reveal the first child behind it at the right edge.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    interface StateListener {
        void onStateChanged(boolean opened);
    }

    StateListener stateListener;
    private final int touchSlop;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpened() {
        return opened;
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    void setOpenedSilently(boolean open) {
        opened = open;
        if (getChildCount() == 2) {
            mainView().animate().cancel();
            mainView().setTranslationX(open ? -getChildAt(0).getWidth() : 0);
        }
    }

    private View mainView() {
        return getChildAt(1);
    }

    private void moveTo(boolean open, boolean animation) {
        boolean changed = opened != open;
        opened = open;
        if (getChildCount() == 2) {
            float target = open ? -getChildAt(0).getWidth() : 0;
            if (animation) {
                mainView().animate().translationX(target).start();
            } else {
                mainView().setTranslationX(target);
            }
        }
        if (changed && stateListener != null) {
            stateListener.onStateChanged(open);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This stub handles only the right drag edge, pinning the first child to the right, while
        // SwipeRevealLayout reads its drag edge (left, right, top or bottom) from the dragEdge
        // attribute.
        if (getChildCount() == 2) {
            View secondary = getChildAt(0);
            int width = right - left;
            secondary.layout(width - secondary.getMeasuredWidth(), secondary.getTop(), width, secondary.getBottom());
            if (opened && !dragging) {
                mainView().setTranslationX(-secondary.getWidth());
            }
        }
    }

    private boolean startsDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && getChildCount() == 2 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    downX = event.getX();
                    startTranslation = mainView().getTranslationX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startsDrag(event) || dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            if (startsDrag(event)) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else {
                super.onTouchEvent(event);
            }
            return true;
        }
        int revealWidth = getChildAt(0).getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + event.getX() - downX;
                mainView().setTranslationX(Math.max(-revealWidth, Math.min(0, translation)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Here the release settles by position alone, opening once the drag passes half
                // the reveal width; SwipeRevealLayout also weighs fling velocity.
                moveTo(mainView().getTranslationX() < -revealWidth / 2f, true);
                break;
            default:
                break;
        }
        return true;
    }
}
