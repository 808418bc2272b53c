// Stand-in for MPAndroidChart's Highlight: which entry is selected (the chart library is not served here).
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final int dataSetIndex;

    /**
     * @param y the entry's value, only drawn
     */
    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /**
     * Screen position of the entry; 0 here, as nothing is drawn.
     */
    public float getXPx() {
        return 0;
    }

    public float getYPx() {
        return 0;
    }
}
