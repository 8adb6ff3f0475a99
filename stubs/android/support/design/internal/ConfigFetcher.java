// Stand-in for the library's config fetcher: reads JSON from a URL on a worker thread and hands it
// to the callback on the main thread, or null when the fetch or the parse fails.
package android.support.design.internal;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ConfigFetcher extends Thread {
    private final String url;
    private final ObjectMapper reader;
    private final Callback callback;

    public ConfigFetcher(String url, ObjectMapper reader, Callback callback) {
        this.url = url;
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void run() {
        JsonNode config;
        try (InputStream in = new URL(url).openStream()) {
            config = reader.readValue(in, JsonNode.class);
        } catch (IOException e) {
            config = null;
        }
        final JsonNode result = config;
        new Handler(Looper.getMainLooper()).post(() -> callback.onConfig(result));
    }

    public interface Callback {
        void onConfig(JsonNode config);
    }
}
