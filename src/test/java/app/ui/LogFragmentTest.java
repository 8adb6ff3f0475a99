/*
 * Tests LogFragment inside MainActivity, with JxVPNService bound through AppHost. lines() runs the
 * main looper so posted log deliveries happen, then returns the static LogFragment.logLines
 * trimmed. The first test logs before the activity exists and expects those entries to be replayed
 * after binding. The second covers the running status, a one-line message, the clear button and
 * unbinding.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dev.smsoft.apnatunnel.AppHost;
import dev.smsoft.apnatunnel.R;
import dev.smsoft.apnatunnel.activity.MainActivity;
import dev.smsoft.apnatunnel.core.JxVPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    private static List<String> lines() {
        // log() only posts to the main handler, so the entries arrive after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (CharSequence line : LogFragment.logLines)
            lines.add(line.toString().trim());
        return lines;
    }

    @Test
    public void opensWithDeviceLinesAndReplaysQueuedLogsAfterBind() {
        JxVPNService service = AppHost.bindService();
        // Logged before any fragment is bound, so the entry sits in the queue and is replayed once
        // the fragment binds.
        service.log("a\nb");
        Robolectric.setupActivity(MainActivity.class);

        List<String> lines = lines();
        assertTrue(lines.get(0).startsWith("Running on "));
        assertEquals("Version 1.0", lines.get(1));
        assertEquals(List.of("Injector Service: false", "OpenVPN: a", "Injector Service: false",
                "OpenVPN: b"), lines.subList(2, lines.size()));
    }

    @Test
    public void runningStatusOneLineMessageClearAndUnbind() {
        JxVPNService service = AppHost.bindService();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        service.onStartCommand(null, 0, 1);
        // The assertion below shows that a message without a newline adds no lines; "x\ny" adds a
        // status line and an OpenVPN line for each part.
        service.log("one line");
        service.log("x\ny");
        List<String> lines = lines();
        // Puts the static running flag back to false so other tests are not affected.
        service.onDestroy();
        assertEquals(List.of("Injector Service: true", "OpenVPN: x", "Injector Service: true",
                "OpenVPN: y"), lines.subList(2, lines.size()));

        // Clearing keeps the device line and adds "Log Cleared", leaving two lines.
        controller.get().findViewById(R.id.clearlog).performClick();
        lines = lines();
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("Running on "));
        assertEquals("Log Cleared", lines.get(1));

        controller.destroy();
        // Destroying the activity unbinds the fragment's connection exactly once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getUnboundServiceConnections().size());
        // The fragment is no longer a client, so the count stays at two.
        service.log("z\nw");
        assertEquals(2, lines().size());
    }
}
