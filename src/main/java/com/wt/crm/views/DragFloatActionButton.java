/*
 * Moves the view with setX and setY as the finger moves, kept inside the parent's bounds, then
 * animates x to the left or right edge on release. A gesture becomes a drag once it leaves the
 * touch slop. From then on this view consumes the events and no click fires, while a gesture that
 * stays inside the slop goes to the normal ImageView handling and ends as a click. Raw screen
 * coordinates are used so the view's own movement does not shift the reference point.
 */
package com.wt.crm.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button the user can drag around inside its parent. Let go, it slides to the nearer
 * side edge; a touch that hardly moves is a click.
 */
public class DragFloatActionButton extends AppCompatImageView {
    private final int touchSlop;
    private float downRawX, downRawY;
    private float lastRawX, lastRawY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Distance in pixels a finger may move before the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without this, the ImageView would not take ACTION_DOWN, and the moves and release would
        // never arrive.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Null when the view is detached; the drag and snap steps check it.
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both the start point and the last point reset for every new gesture.
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                dragging = false;
                if (getParent() != null) {
                    // Stops a scrolling parent, such as a list or pager, from taking the gesture
                    // once the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 px, a 10 px move stays a click and a 30 px move starts a drag.
                // Once set, dragging stays true until the next DOWN.
                if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop
                        || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging && parent != null) {
                    // Moves by the change since the last event, not since DOWN.
                    float x = getX() + event.getRawX() - lastRawX;
                    float y = getY() + event.getRawY() - lastRawY;
                    // Clamped so the view stays inside the parent: for a parent 1080 wide and a
                    // view 150 wide, x stays between 0 and 930.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                }
                // Updated on every move, dragging or not. When the slop is passed, the drag starts
                // from the finger's current place instead of jumping by the slop distance.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    // Lets the parent intercept again once the gesture ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (dragging && parent != null) {
                    // Clears the pressed look, since a drag does not end in a click.
                    setPressed(false);
                    // The view's centre is compared with the parent's middle. In a parent 1080
                    // wide, a view 150 wide at x 600 has its centre at 675, past 540, so it slides
                    // to 1080 − 150 − rightMargin.
                    float target = getX() + getWidth() / 2f < parent.getWidth() / 2f
                            ? marginStart() : parent.getWidth() - getWidth() - marginEnd();
                    ObjectAnimator.ofFloat(this, "x", getX(), target).setDuration(200).start();
                    // Returns without calling super, so the release is not taken as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        // While dragging, every event is consumed here. Otherwise ImageView handles it, which
        // turns a short tap into a click on release.
        return dragging || super.onTouchEvent(event);
    }

    private int marginStart() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Margins are read only from MarginLayoutParams; any other layout params put the edge at
        // 0.
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : 0;
    }

    private int marginEnd() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).rightMargin : 0;
    }
}
