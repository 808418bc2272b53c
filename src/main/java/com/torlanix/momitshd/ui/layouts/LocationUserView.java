/*
 * Variant of UserView for the map that, after the base constructor sets up the view, restyles the
 * inherited empty text view as white text on a gray circle; the shorter constructors chain down to
 * that one.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.torlanix.momitshd.R;

/**
 * View of user in UI map.
 */
public class LocationUserView extends UserView {

  public LocationUserView(Context context) {
    this(context, null);
  }

  public LocationUserView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationUserView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Runs after super so the inherited field is already set up.
    empty.setTextColor(getResources().getColor(R.color.white));
    empty.setBackgroundResource(R.drawable.gray_circle_background);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public LocationUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    this(context, attrs, defStyleAttr);
  }
}
