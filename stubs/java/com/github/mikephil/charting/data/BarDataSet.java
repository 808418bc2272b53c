// Stand-in for MPAndroidChart's BarDataSet: keeps its entries and colour, draws nothing (the chart library is not served here).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private List<BarEntry> values;
    private int color;

    /**
     * @param label legend text; no legend is drawn here
     */
    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    // Drawing style: nothing is drawn here.

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }
}
