/*
 * Lets a rightward drag move the whole layout. onInterceptTouchEvent records where a gesture
 * starts and takes it from the children once it is mostly horizontal. onTouchEvent then shifts the
 * layout by the rightward distance. On release it either calls the listener or animates back to
 * zero over 200 ms. downX is shared by both methods, so the drag is measured from the first touch
 * whichever method saw it.
 */
package com.dorrito.universalwifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout the user can swipe away to the right: dragged past a third of its width it reports
 * finish, otherwise it slides back.
 */
public class LeftToRightFinishLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public LeftToRightFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - downX;
            // The gesture is stolen only once it is past the touch slop and more horizontal than
            // vertical, so vertical scrolling in the children keeps working.
            return dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped at zero, so dragging left of the start never moves the layout left. It is
        // computed before the switch, so on ACTION_DOWN it uses the old downX, which that case
        // ignores.
        float dx = Math.max(0, event.getRawX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a width of 300 px, the release must land more than 100 px right of the
                // start. On finish the layout keeps its offset, and what follows is up to the
                // listener.
                if (dx > getWidth() / 3f && onFinishListener != null) {
                    onFinishListener.onFinish();
                } else {
                    animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
