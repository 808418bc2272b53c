/*
 * A MapView that, when a touch goes down, asks a parent to stop intercepting touches, and lifts
 * that request when the touch goes up. This lets drags reach the map even inside a scrolling
 * container. The parent that receives the requests is the one given to setViewParent, or the map's
 * direct parent when none was given.
 */
package com.torlanix.momitshd.ui.layouts;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class MyMapView extends MapView {
    /**
     * Optional ancestor that receives the disallow requests; null means the immediate parent is
     * used.
     */
    private ViewParent mViewParent;

    public MyMapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    public void setViewParent(@Nullable ViewParent viewParent) {
        this.mViewParent = viewParent;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only down and up are handled. Moves and every other action leave the request as it was
        // last set.
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mViewParent == null) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mViewParent == null) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(false);
                }
        }
        // The result is always MapView's own interception decision; this method only changes the
        // parent's state.
        return super.onInterceptTouchEvent(ev);
    }
}
