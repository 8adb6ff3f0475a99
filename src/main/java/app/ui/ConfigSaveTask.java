/*
 * Saves a newer server config to private storage, then rebuilds the home screen lists from it.
 * NoticeCallback posts this task on a Handler and shares its mapper, context and HomeFragment
 * through the noticeCallback field. If the VPN service is running, the restart is deferred by
 * setting a pending flag in AppState; otherwise the app restarts at once.
 */
package app.ui;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import dev.smsoft.apnatunnel.core.JxVPNService;

import java.io.IOException;

import s2.AppState;

class ConfigSaveTask implements Runnable {

    final JsonNode config;
    final NoticeCallback noticeCallback;

    ConfigSaveTask(NoticeCallback callback, JsonNode object) {
        this.noticeCallback = callback;
        this.config = object;
    }

    @Override
    public void run() {
        try {
            // Written to a temporary file, then moved over config.json, so a failed write keeps the
            // old config and lists.
            noticeCallback.repository.writeValue(
                    noticeCallback.context.openFileOutput(
                            "config.json.tmp",
                            Context.MODE_PRIVATE),
                    config
            );
            if (!noticeCallback.context.getFileStreamPath("config.json.tmp")
                    .renameTo(noticeCallback.context.getFileStreamPath("config.json")))
                throw new IOException("config.json was not replaced");
            // Both adapters are emptied before loadServerConfig(true) runs against the new file.
            noticeCallback.homeFragment.serverAdapter.clear();
            noticeCallback.homeFragment.profileAdapter.clear();
            noticeCallback.homeFragment.loadServerConfig(true);
            if (JxVPNService.running)
                AppState.instance.setConfigUpdatePending(true);
            else {
                AppState.instance.setConfigUpdatePending(false);
                HomeFragment.restartApp(noticeCallback.homeFragment.getActivity());
            }

        } catch (IOException e) {
            Log.e("OpenVPNClient", e.toString());
        }
    }
}
