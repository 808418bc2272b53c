/*
 * Shows a list of calendars, each with a name and an on/off switch, followed by one extra row for
 * creating a calendar. Row clicks, switch changes and the extra row's click all go to one
 * CalendarListHandler set by the owner, and are ignored while none is set. The owner fills the
 * list through clearData and addItems and must notify the adapter itself, since neither method
 * does.
 */
package com.torlanix.momitshd.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torrito.dekaservice.pojo.Calendar;
import com.torlanix.momitshd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per calendar (name and active switch) plus a trailing "new calendar" row.
 */
public class CalendarsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_NEW = 1;
    /**
     * Backing list; its size decides where the trailing new-calendar row sits.
     */
    private final List<Calendar> calendars = new ArrayList<>();
    private CalendarListHandler calendarHandler;

    public void setCalendarHandler(CalendarListHandler calendarHandler) {
        this.calendarHandler = calendarHandler;
    }

    public void clearData() {
        calendars.clear();
    }

    public void addItems(List<Calendar> items) {
        calendars.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row always sits at index calendars.size(). With three calendars, positions 0
        // to 2 are calendars and 3 is the new row; with an empty list, position 0 is the new row.
        return position == calendars.size() ? TYPE_NEW : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the trailing new-calendar row, so the count is never below
        // 1.
        return calendars.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NEW) {
            View view = inflater.inflate(R.layout.calendar_new_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (calendarHandler != null) {
                        calendarHandler.onNewCalendarClicked();
                    }
                }
            });
            // The new row binds no data, so a plain anonymous holder is enough, and
            // onBindViewHolder skips it through its instanceof check.
            return new RecyclerView.ViewHolder(view) {};
        }
        return new CalendarViewHolder(inflater.inflate(R.layout.calendar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarViewHolder) {
            CalendarViewHolder item = (CalendarViewHolder) holder;
            Calendar calendar = calendars.get(position);
            item.name.setText(calendar.getName());
            // Detached while set, so binding a row does not report a user change.
            item.active.setOnCheckedChangeListener(null);
            // Only an active value of exactly 1 turns the switch on; any other value leaves it
            // off.
            item.active.setChecked(calendar.getActive() == 1);
            item.active.setOnCheckedChangeListener(item);
        }
    }

    /**
     * Each holder is its own switch listener, detached and reattached on every bind.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView name;
        CompoundButton active;

        CalendarViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.calendar_name);
            active = (CompoundButton) itemView.findViewById(R.id.calendar_active);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (calendarHandler != null) {
                        // The position is read when the click happens, not captured at bind, so
                        // the calendar passed on matches the row's current place.
                        calendarHandler.onCalendarClick(calendars.get(getLayoutPosition()));
                    }
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (calendarHandler != null) {
                calendarHandler.onCalendarCheck(calendars.get(getLayoutPosition()), checked);
            }
        }
    }

    public interface CalendarListHandler {
        void onCalendarClick(Calendar calendar);

        void onCalendarCheck(Calendar calendar, boolean checked);

        void onNewCalendarClicked();
    }
}
