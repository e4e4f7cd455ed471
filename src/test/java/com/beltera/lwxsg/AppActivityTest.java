/*
 * Checks that the launcher intent points into the app's own package and that a full start yields
 * exactly AppActivity, still running after setup.
 */
package com.beltera.lwxsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherIntentStartsAppActivity() throws Exception {
        assertEquals("com.beltera.lwxsg", AppStart.launchIntent().getComponent().getPackageName());
        AppActivity activity = AppStart.start().get();
        assertEquals(AppActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
    }
}
