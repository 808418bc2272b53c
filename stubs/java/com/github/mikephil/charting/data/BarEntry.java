// Stand-in for MPAndroidChart's BarEntry: one bar, with the data the app attaches (the chart library is not served here).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
