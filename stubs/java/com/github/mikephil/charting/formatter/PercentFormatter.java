// Stand-in for MPAndroidChart's PercentFormatter: labels a value with one decimal and " %" (the chart library is not served here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class PercentFormatter implements IAxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value) + " %";
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }
}
