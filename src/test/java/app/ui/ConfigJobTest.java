/*
 * Tests the config fetch and the notice handling. The first test serves a version-2 config from a
 * local HTTP server. The fragment starts with no saved file (version 0), so the test waits for the
 * notice and then checks the saved file, the lists and the restart. The second test feeds
 * NoticeCallback.onConfig parsed JSON. It covers a null result, an equal version shown once, a
 * pending notification, a newer version while the VPN runs, and a failing save. It ends by
 * reloading from an empty file.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import dev.smsoft.apnatunnel.AppHost;
import dev.smsoft.apnatunnel.R;
import dev.smsoft.apnatunnel.activity.MainActivity;
import dev.smsoft.apnatunnel.core.JxVPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

import s2.AppState;

@RunWith(RobolectricTestRunner.class)
public class ConfigJobTest {
    private MainActivity activity;
    private HomeFragment home;

    /**
     * The double is joined into the text, so config(2.0, ...) gives "ConfigVersion": 2.0.
     */
    private static String config(double version, String notice) {
        return "{\"ConfigVersion\": " + version + ", \"Notice\": \"" + notice + "\","
                + " \"Servers\": [\"SG 1\", \"US 2\"], \"Profiles\": [\"Direct\", \"SSL\"]}";
    }

    private JsonNode parse(String json) throws IOException {
        return home.repository.readTree(new ByteArrayInputStream(json.getBytes()));
    }

    private void start() {
        AppHost.bindService();
        activity = Robolectric.setupActivity(MainActivity.class);
        home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.home);
    }

    @Test
    public void newerConfigFromServerIsShownSavedListedAndRestartsApp() throws Exception {
        int[] fetches = {0};
        // Bound to the fixed port 8080; the test fails to start if another process holds that
        // port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/config.json", exchange -> {
            fetches[0]++;
            byte[] body = config(2.0, "Maintenance at 10").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            start();
            // The fetch runs on a real worker thread, so the test sleeps in real time. Each pass
            // then runs the paused main looper so the posted callback can run. That is at most 250
            // × 20 ms, about 5 s.
            for (int i = 0; i < 250 && home.notesView.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally so the port is released even when setup throws.
            server.stop(0);
        }
        assertEquals("Maintenance at 10", home.notesView.getText().toString());
        // At this point only the notice is shown; the saved file has not been read into the lists
        // yet.
        assertEquals(0, home.serverAdapter.getCount());

        // Moves the main looper's clock 300 ms ahead so the work posted after the notice runs:
        // save, reload and restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(new File(activity.getFilesDir(), "config.json").exists());
        assertEquals(2, home.serverAdapter.getCount());
        assertEquals("US 2", home.serverAdapter.getItem(1));
        assertEquals("SSL", home.profileAdapter.getItem(1));
        // One request in total: the reload after saving passes updated=true.
        assertEquals(1, fetches[0]);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking checks that both flags are set, whatever other flags the intent has.
        assertEquals(newClearedTask, restart.getFlags() & newClearedTask);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void equalVersionNoticeOnceThenNotificationAndNewerWhileVpnRunsOrSaveFails() throws IOException {
        start();
        NoticeCallback callback = new NoticeCallback(home, 2.0, home.repository, activity);
        // null is what a failed fetch delivers; the notes stay empty.
        callback.onConfig(null);
        assertEquals("", home.notesView.getText().toString());

        // With the same version (2.0 against 2.0), the notice is still shown in the notes and in a
        // dialog titled "Notice !!".
        callback.onConfig(parse(config(2.0, "Hello")));
        assertEquals("Hello", home.notesView.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice !!", shadowOf(dialog).getTitle().toString());
        assertEquals("Hello", shadowOf(dialog).getMessage().toString());

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Repeating the same notice opens no second dialog and posts no notification.
        callback.onConfig(parse(config(2.0, "Hello")));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, shadowOf(manager).size());

        // With the pending flag set, the same notice posts a notification on the ".jx" channel and
        // clears the flag, but still opens no dialog.
        AppState.instance.setNoticeNotificationPending(true);
        callback.onConfig(parse(config(2.0, "Hello")));
        assertEquals(activity.getPackageName() + ".jx",
                shadowOf(manager).getNotification(4130).getChannelId());
        assertFalse(AppState.instance.isNoticeNotificationPending());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // While the service is running, the newer config (2.0 over 1.0) is saved and listed but
        // there is no restart; config_update_pending is set instead. The finally block resets the
        // static so it cannot leak into other tests.
        JxVPNService.running = true;
        try {
            new NoticeCallback(home, 1.0, home.repository, activity).onConfig(parse(config(2.0, "Hi")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } finally {
            JxVPNService.running = false;
        }
        assertEquals(2, home.serverAdapter.getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("app_state", Context.MODE_PRIVATE)
                .getBoolean("config_update_pending", false));

        // super creates the file and the wrapper then throws, as if the disk were full.
        Context full = new ContextWrapper(activity) {
            @Override
            public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
                super.openFileOutput(name, mode);
                throw new FileNotFoundException("No space left on device");
            }
        };
        // After the failing save, the lists are unchanged and the saved file still holds version
        // 2.0.
        new ConfigSaveTask(new NoticeCallback(home, 2.0, home.repository, full), parse(config(3.0, "Hi"))).run();
        assertEquals(2, home.serverAdapter.getCount());
        assertEquals(2.0, home.repository.readTree(activity.openFileInput("config.json")).get("ConfigVersion").asDouble(), 0);

        // Parsing the empty file fails, so the lists keep their two items, and updated=true starts
        // no fetch.
        activity.openFileOutput("config.json", Context.MODE_PRIVATE).close();
        home.loadServerConfig(true);
        assertEquals(2, home.serverAdapter.getCount());
    }
}
