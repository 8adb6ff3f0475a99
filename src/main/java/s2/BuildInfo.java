package s2;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

public class BuildInfo {

    /**
     * The versionName that the manifest gives, or "" when the package can't be read.
     */
    public static String getVersionName() {
        Context context = ActivityThread.currentApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
