/*
 * Connects the period editing screen's views to fields of the activity and sends every clickable
 * view to the activity's single onClick(View), using ButterKnife's Finder to look views up in the
 * given source. Binding happens once, in the constructor, and unbind undoes it: it clears the
 * fields, detaches every listener and, through the parent class, drops the target. The parent's
 * unbind throws when called a second time, so unbind must run once per binding.
 */
package com.torlanix.momitshd.ui.calendar.period;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceButton;

/**
 * Extends the base activity binding, so the target reference and its already-cleared check are
 * shared with HomeBaseActivity_ViewBinding.
 */
public class CreatePeriodActivity_ViewBinding<T extends CreatePeriodActivity> extends HomeBaseActivity_ViewBinding<T> {
  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can still remove
   * their listeners after those fields are set to null.
   */
  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View sundayView;

  private View thermostatesEditView;

  private View deletePeriodButtonView;

  private View scheduleFromContainerView;

  private View scheduleToContainerView;

  public CreatePeriodActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout, so a layout without these views cannot be bound.
    target.scheduleFromValue = finder.findRequiredViewAsType(source, R.id.schedule_from_value, "field 'scheduleFromValue'", TextView.class);
    target.scheduleToValue = finder.findRequiredViewAsType(source, R.id.schedule_to_value, "field 'scheduleToValue'", TextView.class);
    // Each weekday is looked up once as a plain View and then cast for the field; the same view is
    // stored for unbinding and given the click handler.
    view = finder.findRequiredView(source, R.id.monday, "field 'monday' and method 'onClick'");
    target.monday = finder.castView(view, R.id.monday, "field 'monday'", TextView.class);
    mondayView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // re-enabled it, so near-simultaneous taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this one handler, so the activity has to tell them apart by
        // the view passed in.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tuesday, "field 'tuesday' and method 'onClick'");
    target.tuesday = finder.castView(view, R.id.tuesday, "field 'tuesday'", TextView.class);
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wednesday, "field 'wednesday' and method 'onClick'");
    target.wednesday = finder.castView(view, R.id.wednesday, "field 'wednesday'", TextView.class);
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.thursday, "field 'thursday' and method 'onClick'");
    target.thursday = finder.castView(view, R.id.thursday, "field 'thursday'", TextView.class);
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friday, "field 'friday' and method 'onClick'");
    target.friday = finder.castView(view, R.id.friday, "field 'friday'", TextView.class);
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saturday, "field 'saturday' and method 'onClick'");
    target.saturday = finder.castView(view, R.id.saturday, "field 'saturday'", TextView.class);
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sunday, "field 'sunday' and method 'onClick'");
    target.sunday = finder.castView(view, R.id.sunday, "field 'sunday'", TextView.class);
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The temperature field gets no listener here, so a tap on it reaches no handler through this
    // binding.
    target.temperatureEdit = finder.findRequiredViewAsType(source, R.id.temperature_edit, "field 'temperatureEdit'", TextView.class);
    view = finder.findRequiredView(source, R.id.thermostates_edit, "field 'thermostatesEdit' and method 'onClick'");
    target.thermostatesEdit = finder.castView(view, R.id.thermostates_edit, "field 'thermostatesEdit'", TextView.class);
    thermostatesEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_period_button, "field 'deletePeriodButton' and method 'onClick'");
    target.deletePeriodButton = finder.castView(view, R.id.delete_period_button, "field 'deletePeriodButton'", TypefaceButton.class);
    deletePeriodButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The schedule containers get click handling only; the values shown in them are the separate
    // scheduleFromValue and scheduleToValue fields.
    view = finder.findRequiredView(source, R.id.schedule_from_container, "method 'onClick'");
    scheduleFromContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schedule_to_container, "method 'onClick'");
    scheduleToContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is saved in a local first, because super.unbind sets this.target to null, and
    // throws if it already was, before any field is cleared.
    T target = this.target;
    super.unbind();

    target.scheduleFromValue = null;
    target.scheduleToValue = null;
    target.monday = null;
    target.tuesday = null;
    target.wednesday = null;
    target.thursday = null;
    target.friday = null;
    target.saturday = null;
    target.sunday = null;
    target.temperatureEdit = null;
    target.thermostatesEdit = null;
    target.deletePeriodButton = null;

    // Removing each listener leaves the views with no reference to listeners that capture the
    // activity.
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
    thermostatesEditView.setOnClickListener(null);
    thermostatesEditView = null;
    deletePeriodButtonView.setOnClickListener(null);
    deletePeriodButtonView = null;
    scheduleFromContainerView.setOnClickListener(null);
    scheduleFromContainerView = null;
    scheduleToContainerView.setOnClickListener(null);
    scheduleToContainerView = null;
  }
}
