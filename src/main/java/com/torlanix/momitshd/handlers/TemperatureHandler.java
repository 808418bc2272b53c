/*
 * Callback receiving an integer pair on a temperature color change.
 */
package com.torlanix.momitshd.handlers;

import android.util.Pair;

public interface TemperatureHandler {

    void onTemperatureColorChange(Pair<Integer, Integer> hue);
}
