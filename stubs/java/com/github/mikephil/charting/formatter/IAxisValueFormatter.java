// Stand-in for MPAndroidChart's IAxisValueFormatter (3.0.x, with getDecimalDigits): turns an axis value into its label (the chart library is not served here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

    /**
     * Digits after the decimal point in the labels.
     */
    int getDecimalDigits();
}
