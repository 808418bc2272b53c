/*
 * Maps a temperature to colours by blending between fixed per-degree table entries. Both methods
 * clamp the input to 16–28 and split it into a whole degree and a fraction. They then interpolate
 * linearly with ArgbEvaluator between the entry for that degree and the next one. The gradient
 * method blends both colours of each pair, while getColorByTemperature blends only the first.
 */
package com.torlanix.momitshd.util;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

public class MomitColors {

    private static final int MIN_TEMP_COLOR = 16;
    private static final int MAX_TEMP_COLOR = 28;
    /**
     * Built once when the class loads and keyed by whole degree. The two colours in each pair are
     * blended independently by the gradient method.
     */
    private static SparseArray<Pair<String, String>> degreeColorsMap = createDegreeColorsMap();

    private static SparseArray<Pair<String, String>> createDegreeColorsMap() {
        SparseArray<Pair<String, String>> result = new SparseArray<>();
        result.put(16, new Pair<String, String>("#35a0ac", "#63cdd3"));
        result.put(17, new Pair<String, String>("#3da087", "#62cbbe"));
        result.put(18, new Pair<String, String>("#4ba364", "#6cc997"));
        result.put(19, new Pair<String, String>("#60a546", "#87ca63"));
        result.put(20, new Pair<String, String>("#70a232", "#9ec846"));
        result.put(21, new Pair<String, String>("#82a124", "#b5c832"));
        result.put(22, new Pair<String, String>("#a19f21", "#c8c62e"));
        result.put(23, new Pair<String, String>("#bb9713", "#d2bb19"));
        result.put(24, new Pair<String, String>("#de9d1a", "#e7ba21"));
        result.put(25, new Pair<String, String>("#ea8b1b", "#f0ae23"));
        result.put(26, new Pair<String, String>("#e87123", "#ef972f"));
        result.put(27, new Pair<String, String>("#e85826", "#f17c35"));
        result.put(28, new Pair<String, String>("#e64229", "#f05d3a"));
        // Needed as the upper neighbour when the clamped temperature is exactly 28; there it gets
        // weight 0, so its colours never show.
        result.put(29, new Pair<String, String>("#e23225", "#ee4634"));
        return result;
    }

    public static Pair<Integer, Integer> getGradientColorByTemperature(double temperature) {
        if (temperature > MAX_TEMP_COLOR) {
            temperature = MAX_TEMP_COLOR;
        } else if (temperature < MIN_TEMP_COLOR) {
            temperature = MIN_TEMP_COLOR;
        }

        // For example, 22.25 gives tempInt 22 and fraction 0.25, so each colour lies 25% of the
        // way from the 22 entry to the 23 entry. After clamping to at least 16, the cast's
        // truncation equals floor.
        int tempInt = (int) temperature;
        Pair<String, String> initPairColor = degreeColorsMap.get(tempInt);
        Pair<String, String> endPairColor = degreeColorsMap.get(tempInt + 1);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        Integer initColor = (Integer) evaluator.evaluate((float) temperature - tempInt, Color.parseColor(initPairColor.first), Color.parseColor(endPairColor.first));
        Integer endColor = (Integer) evaluator.evaluate((float) temperature - tempInt, Color.parseColor(initPairColor.second), Color.parseColor(endPairColor.second));
        return new Pair<>(initColor, endColor);
    }

    public static int getColorByTemperature(double temperature) {
        if (temperature > MAX_TEMP_COLOR) {
            temperature = MAX_TEMP_COLOR;
        } else if (temperature < MIN_TEMP_COLOR) {
            temperature = MIN_TEMP_COLOR;
        }
        int tempInt = (int) temperature;
        Log.i("MomitHome", "MOMIT COLOR: temperature: " + temperature);
        Pair<String, String> initPairColor = degreeColorsMap.get(tempInt);
        Pair<String, String> endPairColor = degreeColorsMap.get(tempInt + 1);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // Gives the same value as the first colour of getGradientColorByTemperature for the same
        // input.
        return (Integer) evaluator.evaluate((float) temperature - tempInt, Color.parseColor(initPairColor.first), Color.parseColor(endPairColor.first));
    }
}
