/*
 * Builds the home screen and fills its server and profile lists from a saved config.json.
 * onCreateView inflates the layout and attaches one adapter to each spinner. onActivityCreated
 * then calls loadServerConfig(false). That reads the saved file and starts a ConfigFetcher thread,
 * whose NoticeCallback gets the saved version and the same ObjectMapper. The callback gets the
 * fetched JSON on the main thread, or null when the fetch or the parse fails. restartApp and
 * createNotificationChannel are standalone helpers for restarting into MainActivity and
 * registering a notice channel.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.ConfigFetcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import dev.smsoft.apnatunnel.R;
import dev.smsoft.apnatunnel.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: the notice, and the server and profile lists from the config.
 */
public class HomeFragment extends Fragment {
    /**
     * Bound in onCreateView; the fetched notice text ends up here, as the config tests read it
     * back from this view.
     */
    TextView notesView;
    ArrayAdapter<String> serverAdapter;
    ArrayAdapter<String> profileAdapter;
    /**
     * One mapper parses the saved file here and is passed to the fetcher and the callback, so all
     * config JSON goes through it.
     */
    final ObjectMapper repository = new ObjectMapper();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        notesView = rootView.findViewById(R.id.notes);
        // The adapters must exist before loadServerConfig adds to them; onActivityCreated runs
        // after onCreateView, which keeps that order.
        serverAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        profileAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        ((Spinner) rootView.findViewById(R.id.servers)).setAdapter(serverAdapter);
        ((Spinner) rootView.findViewById(R.id.profiles)).setAdapter(profileAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // false means the saved lists are shown first and a fresh config is then fetched.
        loadServerConfig(false);
    }

    /**
     * Fills both lists from the saved config.json, if there is one. Unless the config was just
     * updated, it then fetches the config, passing the saved ConfigVersion (0 when none).
     */
    void loadServerConfig(boolean updated) {
        // Stays 0 when there is no saved file, or when reading fails before ConfigVersion is read.
        double version = 0;
        File file = new File(getActivity().getFilesDir(), "config.json");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                // Jackson's parse errors are IOExceptions, so malformed JSON lands in the catch.
                // For example, an empty config.json fails here and leaves both lists unchanged.
                JsonNode config = repository.readValue(in, JsonNode.class);
                version = config.get("ConfigVersion").asDouble();
                // Items are appended without clearing the adapter, so each successful call adds
                // the full lists again.
                for (JsonNode server : config.get("Servers"))
                    serverAdapter.add(server.asText());
                for (JsonNode profile : config.get("Profiles"))
                    profileAdapter.add(profile.asText());
            } catch (IOException e) {
                // Reading stops at the failure, but the fetch below still runs.
                Log.e("OpenVPNClient", e.toString());
            }
        }
        // updated=true is used for a reload after a save, so the reload does not start a second
        // fetch; the server test counts exactly one request.
        if (!updated)
            new ConfigFetcher(getResources().getString(R.string.config_url), repository,
                    new NoticeCallback(this, version, repository, getActivity())).start();
    }

    /**
     * Starts MainActivity with NEW_TASK|CLEAR_TASK, which drops the current task's activities, and
     * then finishes this activity as well.
     */
    static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The caller picks the channel id; the config test sees the notice notification on the package
     * name plus ".jx".
     */
    void createNotificationChannel(NotificationManager manager, String id) {
        manager.createNotificationChannel(
                new NotificationChannel(id, "Notice", NotificationManager.IMPORTANCE_HIGH));
    }
}
