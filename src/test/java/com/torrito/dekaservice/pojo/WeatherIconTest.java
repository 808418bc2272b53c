/*
 * Checks that Weather and Forecast turn a server icon name into drawable ids. It gives both
 * classes the same name and maps each id back to its resource entry name, so the large and small
 * icons of both compare as one comma-joined string.
 */
package com.torrito.dekaservice.pojo;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The icon of a weather reading or forecast: the committed library R ids must name the right drawables. */
@RunWith(RobolectricTestRunner.class)
public class WeatherIconTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private String[] icons(String iconId) {
        Weather w = new Weather();
        w.setIconId(iconId);
        Forecast f = new Forecast();
        f.setIconId(iconId);
        int[] ids = {w.getResourceIconId(), w.getSmallResourceIconId(), f.getResourceIconId(), f.getSmallResourceIconId()};
        String[] names = new String[4];
        // -1 names no resource, so it is written out as text instead of looked up.
        for (int i = 0; i < 4; i++) names[i] = ids[i] == -1 ? "-1" : res.getResourceEntryName(ids[i]);
        return names;
    }

    @Test
    public void eachIconNameGetsItsDrawables() {
        for (String name : new String[] {"clear-day", "clear-night", "cloudy", "partly-cloudy-day", "partly-cloudy-night", "rain", "snow", "wind"}) {
            // For example, "partly-cloudy-night" expects ic_partly_cloudy_night, with "_small"
            // added for the small ids.
            String icon = "ic_" + name.replace('-', '_');
            assertEquals(String.join(",", icon, icon + "_small", icon, icon + "_small"), String.join(",", icons(name)));
        }
    }

    @Test
    public void unknownOrMissingIcon() {
        assertEquals("-1,-1,-1,-1", String.join(",", icons(null)));
        // An unknown name splits the two classes: Weather's large id is -1, while its small id and
        // both Forecast ids fall back to the clear-day drawables.
        assertEquals("-1,ic_clear_day_small,ic_clear_day,ic_clear_day_small", String.join(",", icons("fog")));
    }
}
