/*
 * Keeps app-wide state in the private "app_state" SharedPreferences, so the values outlive the
 * process. Three stored values have setters: the last notice, a notice-notification-pending flag
 * and a config-update-pending flag. getServiceStatus reads the static JxVPNService.running and not
 * the preferences. MainActivity sets the shared instance on each onCreate.
 */
package s2;

import android.content.Context;
import android.content.SharedPreferences;

import dev.smsoft.apnatunnel.core.JxVPNService;

/**
 * App-wide state kept in SharedPreferences, so that it outlives a restart.
 */
public class AppState {
    public static AppState instance = null;

    private final SharedPreferences preferences;

    public AppState(Context context) {
        preferences = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public String getLastNotice() {
        // "" until a notice has been saved.
        return preferences.getString("last_notice", "");
    }

    public void setLastNotice(String notice) {
        // apply writes to disk in the background, but the new value is readable through these
        // preferences at once.
        preferences.edit().putString("last_notice", notice).apply();
    }

    public boolean isNoticeNotificationPending() {
        return preferences.getBoolean("notice_notification_pending", false);
    }

    public void setNoticeNotificationPending(boolean pending) {
        preferences.edit().putBoolean("notice_notification_pending", pending).apply();
    }

    /**
     * This class has no getter for this flag; the config test reads it straight from the
     * "app_state" preferences.
     */
    public void setConfigUpdatePending(boolean pending) {
        preferences.edit().putBoolean("config_update_pending", pending).apply();
    }

    /**
     * A static flag of this process: onStartCommand sets it to true and onDestroy sets it back to
     * false.
     */
    public boolean getServiceStatus() {
        return JxVPNService.running;
    }
}
