/*
 * Shows the VPN service log as a list of HTML-formatted lines, seeded with a device line and a
 * version line when the activity is created. Lines reach the shared static logLines list and
 * adapter through appendLog. They come from live entries in onLogEntry, from the service's queue
 * in onPostBind, and from the clear button. The service is bound in onCreate and in
 * onActivityCreated, and unbound in onDestroy.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import dev.smsoft.apnatunnel.R;
import dev.smsoft.apnatunnel.core.BaseVpnActivity;
import dev.smsoft.apnatunnel.core.JxVPNService;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;

import s2.AppState;
import s2.BuildInfo;

public class LogFragment extends BaseVpnActivity {
    /**
     * Formats a 12-hour time with AM/PM in square brackets, for example [09:05 PM].
     */
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("[hh:mm a]");
    /**
     * Static, so each onActivityCreated replaces the list and adapter that every appendLog call
     * writes to.
     */
    public static ArrayList<Spanned> logLines = null;
    public static ArrayAdapter<Spanned> adapter = null;
    private Calendar calendar = null;
    private ArrayList<JxVPNService.LogItem> logEntries = null;
    private String tag = "LOG";
    private View rootView;
    private ListView listView;

    /**
     * Queued messages are joined with no separator, so the last line of one message runs into the
     * first line of the next. Example: a queue of a\nb followed by c joins to a\nbc, which splits
     * into a and bc, and four entries are appended, each line preceded by a status entry.
     */
    private void printQueuedLogs() {
        ArrayDeque<JxVPNService.LogItem> logsQueue = getLogQueue();
        if (logsQueue != null) {
            StringBuilder logAppend = new StringBuilder();
            for (JxVPNService.LogItem entry : logsQueue) {
                logAppend.append(entry.message);
            }
            String[] logString;
            // A joined text with no newline adds nothing, even when it is not empty.
            if (logAppend.toString().contains("\n")) {
                logString = logAppend.toString().split("\n");
                for (int i = 0; i < logString.length; i++) {
                    appendLog("Injector Service: " + AppState.instance.getServiceStatus() + "\n");
                    appendLog("OpenVPN: " + logString[i] + "\n");
                }
            }

        }
    }

    private void releaseLogs() {
        unbindVpnService();
    }

    /**
     * Empty strings are skipped. onActivityCreated must have run first, because logLines and
     * adapter are created there. Text is parsed as HTML, so tags render rather than print.
     */
    public void appendLog(String line) {
        if (line.equals("")) return;
        logLines.add(Html.fromHtml(line));
        adapter.notifyDataSetChanged();
    }

    /**
     * logLines and adapter are created here, before the first appendLog below, which needs both.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        calendar = Calendar.getInstance();
        listView = getActivity().findViewById(R.id.mlist);
        logLines = new ArrayList<>();
        adapter = new ArrayAdapter<>(getActivity(), R.layout.log_text, logLines);
        listView.setAdapter(adapter);
        calendar.setTimeInMillis(System.currentTimeMillis());
        adapter.notifyDataSetChanged();
        appendLog(new StringBuffer()
                .append("Running on ")
                .append(Build.BRAND)
                .append(" ")
                .append(Build.MODEL)
                .append(" (")
                .append(Build.PRODUCT)
                .append(") ")
                .append(Build.MANUFACTURER)
                .append(", Android API ")
                .append(Build.VERSION.SDK)
                .toString());
        appendLog(new StringBuffer()
                .append("Version ")
                .append(BuildInfo.getVersionName())
                .toString());
        bindVpnService();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        bindVpnService();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_log, viewGroup, false);
        // The clear button empties logLines, then re-adds the device line followed by a Log
        // Cleared entry, so the list is never empty after clearing.
        ImageView imageView = rootView.findViewById(R.id.clearlog);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logLines.clear();
                appendLog(new StringBuffer()
                        .append("Running on ")
                        .append(Build.BRAND)
                        .append(" ")
                        .append(Build.MODEL)
                        .append(" (")
                        .append(Build.PRODUCT)
                        .append(") ")
                        .append(Build.MANUFACTURER)
                        .append(", Android API ")
                        .append(Build.VERSION.SDK)
                        .toString());
                appendLog("Log Cleared");
                adapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // releaseLogs only unbinds the service; logLines and adapter are static and stay in place
        // after this fragment is destroyed.
        releaseLogs();
        super.onDestroy();
    }

    @Override
    public void onLogEntry(JxVPNService.LogItem logEntry) {
        // logEntries starts as null, and while it is null a message is shown only through the
        // split below.
        if (logEntries != null) {
            logEntries.add(logEntry);
            appendLog(logEntry.message);
        }
        String[] logString;

        // Only messages that contain a newline are shown here. Each line yields two colored
        // entries, a service status line and an OpenVPN line, so x\ny adds four entries.
        if (logEntry.message.contains("\n")) {
            logString = logEntry.message.split("\n");

            for (int i = 0; i < logString.length; i++) {
                appendLog("<b><font color='#FF0505'><u>Injector Service:</font></b></u>" +
                        " " + AppState.instance.getServiceStatus());
                appendLog("<b><font color='#FF9900'><u>OpenVPN:</font></b></u>" +
                        " " + logString[i]);
            }
        }
    }

    /**
     * Copies the entries returned by getLogQueue into the list through printQueuedLogs.
     */
    @Override
    protected void onPostBind() {
        Log.d(tag, "LOG: post_bind");
        printQueuedLogs();
    }
}
