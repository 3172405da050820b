/*
 * Wraps both touch entry points of ViewPager in the same guard, so an IllegalArgumentException
 * thrown from its drag handling costs only the one event.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pictures. A pinch on a zoom view inside a ViewPager can make the pager's
 * touch handling throw IllegalArgumentException ("pointerIndex out of range"); this pager drops
 * such an event instead of crashing.
 */
public class ViewPagerFix extends ViewPager {

    public ViewPagerFix(Context context) {
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not consumed, so it goes on to the pager's
            // parent.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here means the pager does not take this event's gesture from its child, and
            // the child keeps handling it.
            return false;
        }
    }
}
