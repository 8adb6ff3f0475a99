/*
 * Handles the remote config delivered to onConfig. For any non-null config, the notice text goes
 * to the home screen. A higher ConfigVersion schedules a ConfigSaveTask; otherwise the notice is
 * shown as a dialog when it is new, or posted as a system notification when AppState marks one as
 * pending. ConfigSaveTask reads this object's fields when the save runs. The last notice shown and
 * the pending flag are kept in AppState between calls.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.design.internal.ConfigFetcher;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import dev.smsoft.apnatunnel.R;
import dev.smsoft.apnatunnel.activity.MainActivity;

import s2.AppState;

class NoticeCallback implements ConfigFetcher.Callback {

    /**
     * Version of the config currently in use, compared against the fetched ConfigVersion.
     */
    final Double configVersion;
    final HomeFragment homeFragment;
    final ObjectMapper repository;
    final Context context;

    NoticeCallback(HomeFragment fragment,
                   Double version,
                   ObjectMapper repository,
                   Context context) {
        homeFragment = fragment;
        configVersion = version;
        this.repository = repository;
        this.context = context;
    }

    @Override
    public void onConfig(JsonNode object) {
        // The config must carry Notice and ConfigVersion; JsonNode.get returns null for an absent
        // field, so a missing one throws here.
        if (object != null) {
            homeFragment.notesView
                    .setText(
                            object.get("Notice").asText()
                    );
            // Example: with configVersion 1.0, a fetched 1.5 saves the new config and skips the
            // notice handling, while a fetched 1.0 or 0.9 goes to the notice branch.
            if (object.get("ConfigVersion").asDouble()
                    > configVersion) {
                // new Handler() binds to the calling thread's Looper, so the save runs on that
                // thread after 300 ms.
                new Handler().postDelayed(new ConfigSaveTask(this, object), 300L);
            } else {
                // The dialog appears only when the notice differs from the stored one, and the new
                // text is stored first, so the same notice does not open a dialog again on the
                // next fetch.
                if (!AppState.instance.getLastNotice().equals(
                        object.get("Notice").asText())
                ) {
                    AppState.instance.setLastNotice(object.get("Notice").asText());
                    new AlertDialog.Builder(context, R.style.JxDialogStyle)
                            .setTitle("Notice !!")
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage(object.get("Notice").asText())
                            .setPositiveButton("Okay", null)
                            .create()
                            .show();
                } else if (AppState.instance.isNoticeNotificationPending()) {
                    // Reached only when the notice is unchanged and AppState marks a notification
                    // as pending; the flag is cleared after posting, so the notification is posted
                    // once.
                    NotificationManager manager = (NotificationManager) homeFragment.getActivity()
                            .getSystemService("notification");
                    Notification.Builder builder = new Notification.Builder(homeFragment.getActivity());
                    // From Android O a notification needs a channel; the package name plus .jx
                    // serves as both the builder's channel id and the channel created through
                    // HomeFragment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder.setChannelId(
                                homeFragment.getActivity()
                                        .getPackageName()
                                        + ".jx"
                        );
                        homeFragment.createNotificationChannel(
                                manager,
                                homeFragment.getActivity()
                                        .getPackageName()
                                        + ".jx"
                        );
                    }
                    Intent intent = new Intent(homeFragment.getActivity(), MainActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    int intentFlag;
                    // Android S and later require a mutability flag on a PendingIntent, so
                    // FLAG_IMMUTABLE is added there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        intentFlag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                    } else {
                        intentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
                    }

                    // With request code 0 and FLAG_CANCEL_CURRENT, any earlier matching
                    // PendingIntent is cancelled and replaced.
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(homeFragment.getActivity(), 0, intent, intentFlag);
                    builder.setContentTitle("Notice")
                            .setStyle(new Notification.BigTextStyle().bigText(object.get("Notice").asText()))
                            .setLargeIcon(BitmapFactory.decodeResource(homeFragment.getResources(), R.drawable.ic_launcher))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(pendingIntent)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setSmallIcon(R.drawable.ic_launcher);
                    // A fixed id means a later notice notification replaces this one instead of
                    // stacking beside it.
                    manager.notify(4130, builder.getNotification());
                    AppState.instance.setNoticeNotificationPending(false);
                }
            }
        }
    }
}
