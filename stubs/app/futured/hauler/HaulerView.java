// Stand-in for Hauler's HaulerView (not served): content dragged up or down past a quarter of the height is dismissed through the listener, else it springs back.
package app.futured.hauler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import e.b_2;
import e.d_2;

public class HaulerView extends FrameLayout {

    private final int touchSlop;
    private boolean dragEnabled = true;
    private d_2 onDragDismissedListener;
    private boolean dragging;
    private float downX;
    private float downY;

    /**
     * The attributes go only to FrameLayout; Hauler's own drag settings, such as dismiss distance
     * or elasticity, are not read, so the quarter-height threshold and one-to-one movement below
     * are fixed.
     */
    public HaulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setOnDragDismissedListener(d_2 listener) {
        onDragDismissedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragEnabled || event.getPointerCount() > 1) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getRawY() - downY;
            dragging = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getRawX() - downX);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveContent(dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dy) > getHeight() / 4f && onDragDismissedListener != null) {
                    onDragDismissedListener.a(dy < 0 ? b_2.UP : b_2.DOWN);
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationY(0).start();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(dy);
        }
    }
}
