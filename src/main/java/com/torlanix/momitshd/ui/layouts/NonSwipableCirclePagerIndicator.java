/*
 * A CirclePageIndicator whose onTouchEvent always returns false without calling super. Touches
 * never reach the indicator's own handling, so its dots cannot be used to change pages.
 */
package com.torlanix.momitshd.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torlanix.momitshd.R;
import com.viewpagerindicator.CirclePageIndicator;

public class NonSwipableCirclePagerIndicator extends CirclePageIndicator {
    public NonSwipableCirclePagerIndicator(Context context) {
        this(context, null);
    }

    public NonSwipableCirclePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public NonSwipableCirclePagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode())
            return;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also reports the event as unhandled, so it goes back to the parent
        // views.
        return false;
    }
}
