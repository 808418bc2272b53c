/*
 * Binds the consumption input into the fragment and sends taps on the next button to its
 * no-argument onClick. unbind clears the field and the listener, and throws if it has already run.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

public class MyBudgetConsumptionFragment_ViewBinding<T extends MyBudgetConsumptionFragment> implements Unbinder {
  protected T target;

  private View nextButtonView;

  public MyBudgetConsumptionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.consumptionEdit = finder.findRequiredViewAsType(source, R.id.consumption_edit, "field 'consumptionEdit'", TypefaceEditText.class);
    view = finder.findRequiredView(source, R.id.next_button, "method 'onClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on; the fragment's onClick takes no argument, which works
        // because this binding connects it to one button only.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.consumptionEdit = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
