// Stand-in for the JSON library's reader and writer, over the platform's org.json.
package d0;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class r_2 {

    /** Reads one JSON value; IOException when the text is not JSON. */
    public l_2 p(InputStream in) throws IOException {
        try {
            return new l_2(new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Writes the value as JSON text and closes the stream. */
    public void q(OutputStream out, l_2 value) throws IOException {
        try (OutputStream stream = out) {
            stream.write(String.valueOf(value.value).getBytes(StandardCharsets.UTF_8));
        }
    }
}
