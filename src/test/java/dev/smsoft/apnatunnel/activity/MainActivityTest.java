/*
 * Startup smoke test: with the service bound, MainActivity shows the notes, servers, profiles, log
 * list and ad container views. It also checks that CrashHandler.instance is the default
 * uncaught-exception handler.
 */
package dev.smsoft.apnatunnel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ListView;

import app.core.CrashHandler;

import dev.smsoft.apnatunnel.AppHost;
import dev.smsoft.apnatunnel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeLogAndAdsAndRegistersCrashHandler() {
        AppHost.bindService();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(activity.findViewById(R.id.notes));
        assertNotNull(activity.findViewById(R.id.servers));
        assertNotNull(activity.findViewById(R.id.profiles));
        // Before any log entry the list holds its two opening lines, the device line and the
        // version line, as the log tests show.
        assertEquals(2, ((ListView) activity.findViewById(R.id.mlist)).getCount());
        assertNotNull(activity.findViewById(R.id.ad_container));
        // Same instance, not just any handler, so the handler registered in onCreate is the one
        // that takes effect.
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());
    }
}
