/*
 * Draws a 24-hour strip in which each rate period becomes a clickable block, placed by its start
 * minute and sized by its length. Taps on a block are reported to a RatePeriodSelectionHandler. A
 * one-time pre-draw listener computes the pixels per minute from the container's width and centers
 * the 6 am and 6 pm labels on their points. setRate depends on that scale. Before the first
 * pre-draw, minuteWidth is 0, so blocks added then get zero width and margin. clear empties the
 * container.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Rate;
import com.torrito.dekaservice.pojo.RatePeriod;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;

public class TimeZonesLayout extends FrameLayout {
    @BindView(R.id.times_container) FrameLayout timesContainer;
    @BindView(R.id.secondHour) LinearLayout secondHour;
    @BindView(R.id.fourthHour) LinearLayout fourthHour;

    /**
     * Pixels per minute; 0 until the first pre-draw sets it.
     */
    double minuteWidth;
    int timesContainerWith;
    int totalMinutes;
    RatePeriodSelectionHandler handler;

    public TimeZonesLayout(Context context) {
        this(context, null);
    }

    public TimeZonesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeZonesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.time_zones_layout, this, true);
        ButterKnife.bind(this, view);

        timesContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Example: a 720px container gives 720 / 1440, which is 0.5 pixels per minute.
                timesContainerWith = timesContainer.getWidth();
                totalMinutes = 24 * 60;
                minuteWidth = (double) timesContainerWith / totalMinutes;

                int minuteSixAm = 6 * 60;
                // Half the label's width is subtracted so the label's center lands on the hour. At
                // 0.5 px per minute, 6 am sits at 180px, and a 40px label gets a left margin of
                // 160.
                int width = secondHour.getMeasuredWidth() / 2;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins((int) (minuteSixAm * minuteWidth) - width, 0, 0, 0);
                secondHour.setLayoutParams(lp);

                int minuteSixPm = 18 * 60;
                int width2 = fourthHour.getMeasuredWidth() / 2;
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp2.setMargins((int) (minuteSixPm * minuteWidth) - width2, 0, 0, 0);
                fourthHour.setLayoutParams(lp2);

                // Removing the listener makes this run once, so later changes in container width
                // do not rescale the labels.
                timesContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                // Returning false cancels this draw pass, so the next pass draws with the new
                // label positions.
                return false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeZonesLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void setRate(Rate rate) {
        if (rate != null && rate.getPeriods() != null) {
            for (final RatePeriod period : rate.getPeriods()) {
                // The length comes from DateUtils.getMinuteDiff. The start is minutes since
                // midnight, so 7:30 gives 450.
                long periodMinutes = DateUtils.getMinuteDiff(period.getStartHour(), period.getStartMinute(), period.getStopHour(), period.getStopMinute());
                int startMinutesForPeriod = (period.getStartHour() * 60) + period.getStartMinute();

                View periodView = new View(getContext());
                // Parity of the child count alternates the two drawables between consecutive
                // blocks. Any children already in the container also count toward the parity.
                periodView.setBackgroundResource(timesContainer.getChildCount() % 2 == 0 ? R.drawable.blue_rate_period : R.drawable.blue_dark_rate_period);

                // period is final per loop pass, so each block reports the period it was built
                // from.
                periodView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handler != null) {
                            handler.onRatePeriodSelected(period);
                        }
                    }
                });
                // The casts truncate. At 0.5 px per minute, a 90-minute period starting at 7:30 is
                // 45px wide with a 225px left margin.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (minuteWidth * periodMinutes), LayoutParams.MATCH_PARENT);
                lp.setMargins((int) (startMinutesForPeriod * minuteWidth), 0, 0, 0);
                periodView.setLayoutParams(lp);

                // Blocks are appended, so calling setRate again without clear stacks new blocks
                // over the old ones.
                timesContainer.addView(periodView);
            }
        }
    }

    public void clear() {
        removeAllChildViews(timesContainer);
    }

    /**
     * Walks the children by index, recursing into nested groups and removing plain views. Removing
     * a child shifts the next one into the current index, which the loop then skips, so the
     * closing removeAllViews removes whatever is left. When an AdapterView child is found, it is
     * removed and the method returns at once, skipping the remaining siblings and the closing
     * calls for that group.
     */
    private void removeAllChildViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view instanceof AdapterView) {
                    viewGroup.removeView(view);
                    return;
                }
                removeAllChildViews((ViewGroup) view);
            } else {
                viewGroup.removeView(view);
            }
        }
        viewGroup.removeAllViews();
        viewGroup.removeAllViewsInLayout();
    }

    public void setRatePeriodSelectionHandler(RatePeriodSelectionHandler handler) {
        this.handler = handler;
    }

    /**
     * Receives the RatePeriod behind the block that was tapped.
     */
    public interface RatePeriodSelectionHandler {
        void onRatePeriodSelected(RatePeriod period);
    }
}
