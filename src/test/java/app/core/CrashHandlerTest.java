/*
 * Tests the crash path that MainActivity registers. A SecurityManager turns System.exit into an
 * exception carrying the status. The test then calls the default uncaught handler and expects exit
 * status 1, a killed process and a started CatcherActivity. The report reaches that activity as
 * EXTRA_TEXT, with cause, device and firmware sections. Last, it opens CatcherActivity with the
 * same intent and checks that the report text is shown unchanged.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.smsoft.apnatunnel.AppHost;
import dev.smsoft.apnatunnel.activity.CatcherActivity;
import dev.smsoft.apnatunnel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionOpensReportAndEndsProcess() {
        AppHost.bindService();
        Robolectric.setupActivity(MainActivity.class);
        // The empty checkPermission lets the manager be installed and everything else run; only
        // checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            // Reaching this line means the handler returned without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Removed in finally so that later code in the JVM can exit normally.
            System.setSecurityManager(null);
        }
        // Robolectric's ShadowProcess records killProcess instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CatcherActivity.class.getName(), intent.getComponent().getClassName());
        // The report activity is started from the application context, and Android requires
        // NEW_TASK for that.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String report = intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report.startsWith("**** CAUSE OF ERROR ****\n\njava.lang.RuntimeException: boom"));
        assertTrue(report.contains("**** DEVICE INFORMATION ****\nBrand: "));
        // The SDK value is the API level Robolectric runs this test under.
        assertTrue(report.contains("**** FIRMWARE ****\nSDK: 35"));

        CatcherActivity catcher = Robolectric.buildActivity(CatcherActivity.class, intent).setup().get();
        ViewGroup content = catcher.findViewById(android.R.id.content);
        // The content view holds the ScrollView, and that holds the TextView, as CatcherActivity
        // builds them.
        TextView shown = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(report, shown.getText().toString());
    }
}
