/*
 * Installs a process-wide uncaught exception handler that turns a crash into a text report with
 * the stack trace, device fields and firmware fields. It opens CatcherActivity with that report in
 * a new task and then kills the process. One shared instance is created during class
 * initialization. register must run before any crash, because it supplies the Context used to
 * launch the activity and saves the handler being replaced.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import dev.smsoft.apnatunnel.activity.CatcherActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = null;

    static {
        instance = CrashHandler.instance();
    }

    private static CrashHandler sInstance;
    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;

    private CrashHandler() {

    }

    private static CrashHandler instance() {
        if (sInstance == null)
            sInstance = new CrashHandler();
        return sInstance;
    }

    /**
     * Returns false only for a null throwable, which is the one case where uncaughtException can
     * hand off to the previous handler.
     */
    private boolean handleException(Throwable throwable) {
        if (throwable == null) return false;
        sendReport(buildReport(throwable));
        return true;
    }

    public String buildReport(Throwable throwable) {
        StringBuilder builder = new StringBuilder();

        builder.append("**** CAUSE OF ERROR ****\n\n");
        builder.append(stackTraceToString(throwable));

        builder.append("\n**** DEVICE INFORMATION ****\n");
        builder.append("Brand: ");
        builder.append(Build.BRAND);
        builder.append("\n");
        builder.append("Device: ");
        builder.append(Build.DEVICE);
        builder.append("\n");
        builder.append("Model: ");
        builder.append(Build.MODEL);
        builder.append("\n");
        builder.append("Id: ");
        builder.append(Build.ID);
        builder.append("\n");
        builder.append("Product: ");
        builder.append(Build.PRODUCT);
        builder.append("\n");

        builder.append("\n**** FIRMWARE ****\n");
        builder.append("SDK: ");
        builder.append(Build.VERSION.SDK);
        builder.append("\n");
        builder.append("Release: ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("\n");
        builder.append("Incremental: ");
        builder.append(Build.VERSION.INCREMENTAL);
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Closing the PrintWriter flushes it, so the whole trace is in writer before it is read.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity Context such as the
     * application. The report travels as EXTRA_TEXT.
     */
    private void sendReport(String report) {
        Intent errorIntent = new Intent(context, CatcherActivity.class);
        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        errorIntent.putExtra(Intent.EXTRA_TEXT, report);
        context.startActivity(errorIntent);
    }

    public void register(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.sInstance);
    }

    /**
     * For any non-null throwable, the report is sent and the process ends here, even when a
     * previous handler was saved. System.exit runs only if killProcess has not already ended the
     * process.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!handleException(e) && previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
