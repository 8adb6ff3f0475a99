package dev.smsoft.apnatunnel.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Keeps the VPN's log. The tunnel itself (OpenVPN, injector) runs on the device, outside this
 * code, and its lines reach the log through log.
 */
public class JxVPNService extends Service {
    public static boolean running = false;

    final ArrayDeque<LogItem> logQueue = new ArrayDeque<>();
    final ArrayList<BaseVpnActivity> clients = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Queues the message and hands it to each bound fragment on the main thread.
     */
    public void log(String message) {
        final LogItem item = new LogItem(message);
        mainHandler.post(() -> {
            logQueue.add(item);
            for (BaseVpnActivity client : new ArrayList<>(clients))
                client.onLogEntry(item);
        });
    }

    public static class LogItem {
        public final String message;

        LogItem(String message) {
            this.message = message;
        }
    }

    public class LocalBinder extends Binder {
        JxVPNService getService() {
            return JxVPNService.this;
        }
    }
}
