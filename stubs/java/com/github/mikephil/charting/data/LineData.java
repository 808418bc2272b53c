// Stand-in for MPAndroidChart's LineData: the line data sets of a chart (the chart library is not served here).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData(LineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    /**
     * False when there is no data set at that index.
     */
    public boolean removeDataSet(int index) {
        return index >= 0 && index < dataSets.size() && dataSets.remove(index) != null;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * Null when there is no data set at that index.
     */
    public LineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /**
     * Recomputes ranges from the data sets in the real library; nothing is derived here.
     */
    public void notifyDataChanged() {
    }
}
