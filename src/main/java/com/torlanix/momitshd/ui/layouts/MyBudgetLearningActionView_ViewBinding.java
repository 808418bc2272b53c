/*
 * Fills the four bound fields of MyBudgetLearningActionView, the tick image, the progress bar and
 * two TypefaceTextView texts, from their view ids in the source, and unbind sets them back to
 * null. Each lookup fails if its id is missing or the view has another type, and a second unbind
 * throws IllegalStateException because target is already null.
 */
package com.torlanix.momitshd.ui.layouts;

import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

// Generated code from Butter Knife. Do not modify!
public class MyBudgetLearningActionView_ViewBinding<T extends MyBudgetLearningActionView> implements Unbinder {
  protected T target;

  public MyBudgetLearningActionView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tick = finder.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.titleView = finder.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TypefaceTextView.class);
    target.textView = finder.findRequiredViewAsType(source, R.id.text, "field 'textView'", TypefaceTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tick = null;
    target.progress = null;
    target.titleView = null;
    target.textView = null;

    this.target = null;
  }
}
