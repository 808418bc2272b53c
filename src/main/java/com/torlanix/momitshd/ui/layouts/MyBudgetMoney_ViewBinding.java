/*
 * Fills MyBudgetMoney's two text view fields by id when constructed. unbind nulls those fields and
 * the stored target, so a binding can be cleared only once.
 */
package com.torlanix.momitshd.ui.layouts;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

@SuppressWarnings("ALL")
public class MyBudgetMoney_ViewBinding<T extends MyBudgetMoney> implements Unbinder {
  protected T target;

  public MyBudgetMoney_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field in the error that ButterKnife raises when the id is not found.
    target.desiredMoney = finder.findRequiredViewAsType(source, R.id.desired_money, "field 'desiredMoney'", TypefaceTextView.class);
    target.desiredMoneyEuro = finder.findRequiredViewAsType(source, R.id.desired_money_euro, "field 'desiredMoneyEuro'", TypefaceTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.desiredMoney = null;
    target.desiredMoneyEuro = null;

    this.target = null;
  }
}
