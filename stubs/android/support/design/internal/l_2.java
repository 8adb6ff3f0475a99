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

public class l_2 extends Thread {
    private final String url;
    private final ObjectMapper reader;
    private final a_2 callback;

    public l_2(String url, ObjectMapper reader, a_2 callback) {
        this.url = url;
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void run() {
        JsonNode config;
        try (InputStream in = new URL(url).openStream()) {
            config = reader.readTree(in);
        } catch (IOException e) {
            config = null;
        }
        final JsonNode result = config;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }

    public interface a_2 {
        void a(JsonNode config);
    }
}
