// Stand-in for MPAndroidChart's BarChart: keeps what the app hands it and tells its listener about highlights, draws nothing (the chart library is not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends BarLineChartBase<BarData> {

    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights without telling the listener; null clears the highlight.
     */
    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /**
     * Highlights the entry at high's x in its data set, as a tap does; with callListener the
     * listener gets that entry, or onNothingSelected when there is none.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        BarEntry entry = null;
        BarDataSet set = high == null || getData() == null ? null : getData().getDataSetByIndex(high.getDataSetIndex());
        if (set != null) {
            for (BarEntry e : set.getValues()) {
                if (e.getX() == high.getX()) {
                    entry = e;
                }
            }
        }
        if (callListener && listener != null) {
            if (entry == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entry, high);
            }
        }
    }

    // Drawing options: nothing is drawn here.

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }
}
