/*
 * Draws one period of a schedule as a bar inside a row. setData writes the temperature and mode as
 * text, tints the bar with a color picked from the temperature, and sizes the bar. Its width is
 * the period's length in hours times one day-column width, and its height fills the row less a
 * margin above and below. The bar view is bound by ButterKnife in the constructor, so setData can
 * only be used once construction has finished.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.MomitColors;
import com.torlanix.momitshd.util.Utils;

public class PeriodView extends FrameLayout {
    /**
     * The bar itself. Its background must be a GradientDrawable for the tint in setData to work.
     */
    @BindView(R.id.degree) TextView degree;

    public PeriodView(Context context) {
        this(context, null);
    }

    public PeriodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.period_view, this, true);
        ButterKnife.bind(this, view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void setData(int hourFrom, int minuteFrom, int hourTo, int minuteTo, double degrees, String mode) {
        int columnWidth = getResources().getDimensionPixelSize(R.dimen.period_schedule_day_column_width);
        Pair<Integer, Integer> degreePair = MomitColors.getGradientColorByTemperature(degrees);
        // "%.1f" uses the default locale, so the decimal mark may be a comma. A converted value of
        // 21.5 with mode "M" reads "21.5º M" in a dot locale.
        String stringDegree = String.format("%.1f", Utils.getDegreeUserFomat(degrees)) + "º " + mode;
        degree.setText(stringDegree);

        if (degreePair != null) {
            // mutate gives this view its own copy of the drawable state, so the color change does
            // not reach other views sharing the same background. When degreePair is null, the
            // previous color stays.
            GradientDrawable gradientDrawable = (GradientDrawable) degree.getBackground().mutate();
            gradientDrawable.setColor(degreePair.first);
        }

        long diff = DateUtils.getMinuteDiff(hourFrom, minuteFrom, hourTo, minuteTo);

        // Worked example: 90 minutes gives 1.5 hours, and with a 100px column the width is 150px
        // after rounding.
        double hours = diff / 60.0;
        double width = columnWidth * hours;
        int margin = getResources().getDimensionPixelSize(R.dimen.small_margin);

        FrameLayout.LayoutParams lp = (LayoutParams) degree.getLayoutParams();
        lp.width = (int) Math.round(width);
        // With a 60px row and a 4px margin, the bar is 52px tall, with 4px of space above and
        // below.
        lp.height = getResources().getDimensionPixelSize(R.dimen.period_schedule_row_height) - margin * 2;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        degree.setLayoutParams(lp);
    }
}
