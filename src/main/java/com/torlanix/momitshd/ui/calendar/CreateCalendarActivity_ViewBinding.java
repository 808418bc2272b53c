/*
 * Binds a calendar-editing screen's layout to its activity: the constructor finds each required
 * view in source through the Finder, stores it in the matching target field, and routes clicks on
 * three buttons to target.onClick, while unbind undoes both. The base binding runs first in each
 * direction, so its inherited views are bound before these and released before these are cleared.
 * The three clickable views are also kept here so unbind can detach their listeners, and unbind is
 * meant to run once after the constructor, since it nulls those references.
 */
package com.torlanix.momitshd.ui.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceButton;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class CreateCalendarActivity_ViewBinding<T extends CreateCalendarActivity>
        extends HomeBaseActivity_ViewBinding<T> {
    /**
     * Clickable views held only so unbind can remove their listeners; the other bound views need
     * no handle here.
     */
    private View deleteCalendarView;
    private View newPeriodView;
    private View finalizeView;

    public CreateCalendarActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // Every lookup is required: if an id is absent from source, Finder reports the failure
        // using the quoted description, so a layout missing any of these ids fails at bind time
        // instead of leaving a null field.
        target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
        target.mondayPeriodContainer = finder.findRequiredViewAsType(source, R.id.monday_period_container, "field 'mondayPeriodContainer'", FrameLayout.class);
        target.tuesdayPeriodContainer = finder.findRequiredViewAsType(source, R.id.tuesday_period_container, "field 'tuesdayPeriodContainer'", FrameLayout.class);
        target.wednesdayPeriodContainer = finder.findRequiredViewAsType(source, R.id.wednesday_period_container, "field 'wednesdayPeriodContainer'", FrameLayout.class);
        target.thursdayPeriodContainer = finder.findRequiredViewAsType(source, R.id.thursday_period_container, "field 'thursdayPeriodContainer'", FrameLayout.class);
        target.fridayPeriodContainer = finder.findRequiredViewAsType(source, R.id.friday_period_container, "field 'fridayPeriodContainer'", FrameLayout.class);
        target.saturdayPeriodContainer = finder.findRequiredViewAsType(source, R.id.saturday_period_container, "field 'saturdayPeriodContainer'", FrameLayout.class);
        target.sundayPeriodContainer = finder.findRequiredViewAsType(source, R.id.sunday_period_container, "field 'sundayPeriodContainer'", FrameLayout.class);
        target.periodQuantity = finder.findRequiredViewAsType(source, R.id.period_quantity, "field 'periodQuantity'", TextView.class);
        View view;
        // The delete button is both a field and a click source, so it is found once as a plain
        // View, then castView checks that it is a TypefaceButton before storing it, and the same
        // View gets the listener.
        view = finder.findRequiredView(source, R.id.delete_calendar_button, "field 'deleteCalendarButton' and method 'onClick'");
        target.deleteCalendarButton = finder.castView(view, R.id.delete_calendar_button, "field 'deleteCalendarButton'", TypefaceButton.class);
        deleteCalendarView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap reaches target.onClick once; all three buttons share that
        // one method, which has to tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Stored as a plain View with no type check, so any view type is accepted for this id.
        target.hourSeparator = finder.findRequiredView(source, R.id.hour_separator, "field 'hourSeparator'");
        target.scheduleLabelMonday = finder.findRequiredViewAsType(source, R.id.schedule_label_monday, "field 'scheduleLabelMonday'", TypefaceTextView.class);
        target.scheduleLabelTuesday = finder.findRequiredViewAsType(source, R.id.schedule_label_tuesday, "field 'scheduleLabelTuesday'", TypefaceTextView.class);
        target.scheduleLabelWednesday = finder.findRequiredViewAsType(source, R.id.schedule_label_wednesday, "field 'scheduleLabelWednesday'", TypefaceTextView.class);
        target.scheduleLabelThursday = finder.findRequiredViewAsType(source, R.id.schedule_label_thursday, "field 'scheduleLabelThursday'", TypefaceTextView.class);
        target.scheduleLabelFriday = finder.findRequiredViewAsType(source, R.id.schedule_label_friday, "field 'scheduleLabelFriday'", TypefaceTextView.class);
        target.scheduleLabelSaturday = finder.findRequiredViewAsType(source, R.id.schedule_label_saturday, "field 'scheduleLabelSaturday'", TypefaceTextView.class);
        target.scheduleLabelSunday = finder.findRequiredViewAsType(source, R.id.schedule_label_sunday, "field 'scheduleLabelSunday'", TypefaceTextView.class);
        // Wired for clicks only; no target field holds the new-period or finalize button.
        view = finder.findRequiredView(source, R.id.new_period_button, "method 'onClick'");
        newPeriodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.finalize_button, "method 'onClick'");
        finalizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Target is read into a local before super.unbind, so the fields below are still cleared
        // through it whatever the base unbind does with its own state.
        T target = this.target;

        super.unbind();

        target.nameEdit = null;
        target.mondayPeriodContainer = null;
        target.tuesdayPeriodContainer = null;
        target.wednesdayPeriodContainer = null;
        target.thursdayPeriodContainer = null;
        target.fridayPeriodContainer = null;
        target.saturdayPeriodContainer = null;
        target.sundayPeriodContainer = null;
        target.periodQuantity = null;
        target.deleteCalendarButton = null;
        target.hourSeparator = null;
        target.scheduleLabelMonday = null;
        target.scheduleLabelTuesday = null;
        target.scheduleLabelWednesday = null;
        target.scheduleLabelThursday = null;
        target.scheduleLabelFriday = null;
        target.scheduleLabelSaturday = null;
        target.scheduleLabelSunday = null;

        // Listeners are removed too, because each anonymous listener holds target, and a view
        // outliving the binding would otherwise keep the activity reachable.
        deleteCalendarView.setOnClickListener(null);
        deleteCalendarView = null;
        newPeriodView.setOnClickListener(null);
        newPeriodView = null;
        finalizeView.setOnClickListener(null);
        finalizeView = null;
    }
}
