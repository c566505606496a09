/*
 * Confirms that DeviceIdFactory.generateDeviceId and the ParamsMap constructor each fail at once
 * with an index exception when run with the application context, so neither returns a value here.
 */
package com.appsflyer.internal;

import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The hidden strings are absent from the tree, so both jobs stop at their first decode. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdFactoryTest {

    @Test
    public void jobsEndWhereTheHiddenDataEnds() {
        // Robolectric's application context is enough to reach both failures; no other setup is
        // needed.
        Context context = RuntimeEnvironment.getApplication();
        // The first hidden class name is an empty block list: its length char is missing.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> DeviceIdFactory.generateDeviceId(context, 1L));
        // The first hidden params key is shorter than its 4-char key, in the try and again in its catch.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new DeviceIdFactory.ParamsMap(new HashMap<>(), context));
    }
}
