/*
 * When isinterceptTouch is set, onInterceptTouchEvent takes every touch gesture away from the
 * children; otherwise LinearLayout's default decision is used.
 */
package com.jaltato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** Linear layout that can intercept all touch events of its children when the flag is set. */
public class StateLinearLayout extends LinearLayout {

    /**
     * False by default, so children get touches until the flag is set.
     */
    private boolean isinterceptTouch = false;

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (this.isinterceptTouch) {
            // Returning true sends the gesture to this layout's own onTouchEvent instead of to the
            // child.
            result = true;
        } else {
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    public boolean isIsinterceptTouch() {
        return isinterceptTouch;
    }

    public void setIsinterceptTouch(boolean isinterceptTouch) {
        this.isinterceptTouch = isinterceptTouch;
    }
}
