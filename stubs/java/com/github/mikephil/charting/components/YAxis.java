// Stand-in for MPAndroidChart's YAxis: keeps the settings the app hands it, draws nothing (the chart library is not served here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
