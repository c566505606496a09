/*
 * Feeds SensorDataFormatter.formatSensorData a list of readings keyed sT, sN, sVS and sVE, and
 * checks the result under both US and German default locales, so a decimal comma cannot change the
 * numbers. A reading with no start values replaces the whole result with a single error entry.
 */
package com.appsflyer.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SensorDataFormatterTest {

    private static Map<String, Object> reading(int type, String name, Float[] start, Float[] end) {
        // A null array leaves its key absent rather than mapped to an empty list; the lists are
        // ArrayList copies of the arrays.
        Map<String, Object> m = new HashMap<>();
        m.put("sT", type);
        m.put("sN", name);
        if (start != null) m.put("sVS", new ArrayList<>(Arrays.asList(start)));
        if (end != null) m.put("sVE", new ArrayList<>(Arrays.asList(end)));
        return m;
    }

    private static Map<?, ?> format(List<Map<String, Object>> input, Locale locale) {
        Locale before = Locale.getDefault();
        // The default locale is swapped only for the call and restored in finally, even if
        // formatting throws.
        Locale.setDefault(locale);
        try {
            return new SensorDataFormatter().formatSensorData(input);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void summarisesPerSensorCodeInAnyLocale() {
        List<Map<String, Object>> input = Arrays.asList(
                reading(1, "accel", new Float[]{1f, 2f, 3f}, new Float[]{3.25f, 2f, 2.5f}),
                reading(2, "mag", new Float[]{1f, 1f, 5.5f}, null));
        for (Locale locale : new Locale[]{Locale.US, Locale.GERMANY}) {
            Map<?, ?> out = format(input, locale);
            Map<?, ?> am = (Map<?, ?>) out.get("am");
            assertEquals("accel", am.get("n"));
            // The first list repeats the start values; the second is each end minus its start at
            // one decimal, e.g. 3.25 − 1 = 2.25 shown as 2.2, 2 − 2 = 0.0, 2.5 − 3 = −0.5.
            assertEquals(Arrays.asList(Arrays.asList(1.0, 2.0, 3.0), Arrays.asList(2.2, 0.0, -0.5)), am.get("v"));
            Map<?, ?> mm = (Map<?, ?>) out.get("mm");
            // The reading without end values gets an empty second list, and the result carries er
            // "no_svs".
            assertEquals(Arrays.asList(Arrays.asList(45.0, 5.5), Collections.emptyList()), mm.get("v"));
            assertEquals("no_svs", out.get("er"));
        }
    }

    @Test
    public void readingWithoutStartValuesDiscardsEverything() {
        Map<?, ?> out = format(Arrays.asList(
                reading(1, "accel", new Float[]{1f, 2f, 3f}, new Float[]{1f, 2f, 3f}),
                reading(4, "gyro", null, null)), Locale.GERMANY);
        // The one reading without sVS discards the valid accel reading as well, leaving only er
        // "na".
        assertEquals(Collections.singletonMap("er", "na"), out);
    }
}
