// Stand-in for the library's config fetcher: reads JSON from a URL on a worker thread and hands it
// to the callback on the main thread, or null when the fetch or the parse fails.
package android.support.design.internal;

import android.os.Handler;
import android.os.Looper;

import d0.r_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class l_2 extends Thread {
    private final String url;
    private final r_2 reader;
    private final a_2 callback;

    public l_2(String url, r_2 reader, a_2 callback) {
        this.url = url;
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void run() {
        d0.l_2 config;
        try (InputStream in = new URL(url).openStream()) {
            config = reader.p(in);
        } catch (IOException e) {
            config = null;
        }
        final d0.l_2 result = config;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }

    public interface a_2 {
        void a(d0.l_2 config);
    }
}
