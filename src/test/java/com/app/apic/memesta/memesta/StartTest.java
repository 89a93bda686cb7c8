/*
 * Checks the start sequence against the main looper's clock. The launcher must resolve to the
 * splash while the app runs its own Application class. Nothing may start at 1900 ms, and at 2000
 * ms the splash must finish and start the dashboard, whose presenter is bound to it.
 */
package com.app.apic.memesta.memesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.app.apic.memesta.memesta.ui.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: launcher, splash for two seconds, then the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenDashboardAfterTwoSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = AppRunner.launch();
        assertTrue(splash instanceof Splash);

        // At 100 ms short of the splash delay, nothing may have started and the splash must still
        // be up.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The remaining 100 ms bring the clock to exactly two seconds, when the splash must be
        // finishing.
        assertTrue(splash.isFinishing());
        MainActivity dashboard = AppRunner.follow(splash, MainActivity.class);
        // The presenter's context must be the dashboard activity itself.
        assertEquals(dashboard.presenter.context, dashboard);
        System.out.println("Showing: " + dashboard.getClass().getSimpleName());
    }
}
