/*
 * Carries one pair of integers, named a color temperature, which getColor returns unchanged to
 * whoever receives the event.
 */
package com.torlanix.momitshd.busevents;

import android.util.Pair;

public class ChangeColorEvent {

    private Pair<Integer, Integer> colorTemperature;

    public ChangeColorEvent(Pair<Integer, Integer> colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public Pair<Integer, Integer> getColor(){
        return colorTemperature;
    }
}
