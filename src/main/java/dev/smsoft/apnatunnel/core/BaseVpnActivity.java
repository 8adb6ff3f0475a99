/*
 * Base fragment that receives JxVPNService's log. bindVpnService binds with BIND_AUTO_CREATE. On
 * connect, the fragment adds itself to the service's clients, so each later log(...) reaches
 * onLogEntry on the main thread, and then onPostBind runs. Subclasses override these two hooks;
 * onPostBind is where getLogQueue can replay entries queued before binding. unbindVpnService
 * removes the fragment from clients before unbinding.
 */
package dev.smsoft.apnatunnel.core;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayDeque;

/**
 * A fragment bound to JxVPNService, which hands it each log entry.
 */
public abstract class BaseVpnActivity extends Fragment {
    private JxVPNService service;
    /**
     * Holds bindService's result, so repeated bind calls bind once and unbind never releases a
     * connection that was not made.
     */
    private boolean bound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((JxVPNService.LocalBinder) binder).getService();
            service.clients.add(BaseVpnActivity.this);
            onPostBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; bound stays true because the binding stays registered
            // and unbindVpnService must still release it.
            service = null;
        }
    };

    protected void bindVpnService() {
        if (bound) return;
        bound = getActivity().bindService(new Intent(getActivity(), JxVPNService.class), connection, Context.BIND_AUTO_CREATE);
    }

    protected void unbindVpnService() {
        if (!bound) return;
        // Removed before unbinding so the service stops calling onLogEntry on this fragment; the
        // log test sees no new lines after destroy.
        if (service != null)
            service.clients.remove(this);
        service = null;
        bound = false;
        getActivity().unbindService(connection);
    }

    /**
     * The service's queued log items, or null while unbound.
     */
    protected ArrayDeque<JxVPNService.LogItem> getLogQueue() {
        // The service's own deque, not a copy, so it changes as the service logs.
        return service == null ? null : service.logQueue;
    }

    public void onLogEntry(JxVPNService.LogItem logEntry) {
    }

    protected void onPostBind() {
    }
}
