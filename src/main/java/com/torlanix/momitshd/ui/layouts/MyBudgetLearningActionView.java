/*
 * Shows a learning action's heading and text, taken from XML attributes, with a progress bar that
 * markAsDone swaps for a tick. The constructor inflates the layout and binds the four child views
 * before reading attributes, so the text views exist when they are filled.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

/**
 * Budget learning action with title and text; shows progress until marked as done.
 */
public class MyBudgetLearningActionView extends FrameLayout {
  @BindView(R.id.title) TypefaceTextView titleView;
  @BindView(R.id.text) TypefaceTextView textView;
  @BindView(R.id.progress) ProgressBar progress;
  @BindView(R.id.tick) ImageView tick;

  public MyBudgetLearningActionView(Context context) {
    this(context, null);
  }

  public MyBudgetLearningActionView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyBudgetLearningActionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    View view = LayoutInflater.from(context).inflate(R.layout.my_budget_action_layout, this, true);
    ButterKnife.bind(this, view);

    // Views built from code pass null attrs, leaving both texts as the layout sets them; a missing
    // attribute yields null, shown as an empty string.
    if (attrs != null) {
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyBudgetLearningActionView, defStyle, 0);
      // Index 0 is the title attribute, index 1 the text attribute.
      String titleText = attributes.getString(R.styleable.MyBudgetLearningActionView_learningHeading);
      String contentText = attributes.getString(R.styleable.MyBudgetLearningActionView_learningText);
      titleView.setText(titleText == null ? "" : titleText);
      textView.setText(contentText == null ? "" : contentText);
      // Recycling returns the TypedArray to the shared pool and must come after the last read from
      // it.
      attributes.recycle();
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MyBudgetLearningActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    this(context, attrs, defStyleAttr);
  }

  /**
   * One-way switch: nothing in this class shows the progress bar again.
   */
  public void markAsDone() {
    progress.setVisibility(GONE);
    tick.setVisibility(VISIBLE);
  }
}
