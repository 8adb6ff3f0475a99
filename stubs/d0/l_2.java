// Stand-in for the JSON library's value, over the platform's org.json.
package d0;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    final Object value;

    l_2(Object value) {
        this.value = value;
    }

    /** The named member of an object; a null value when there is none. */
    public l_2 n(String name) {
        return new l_2(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public String g() {
        return String.valueOf(value);
    }

    public double c() {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(g());
    }

    /** The items of an array; none for any other value. */
    public List<l_2> k() {
        List<l_2> items = new ArrayList<>();
        if (value instanceof JSONArray)
            for (int i = 0; i < ((JSONArray) value).length(); i++)
                items.add(new l_2(((JSONArray) value).opt(i)));
        return items;
    }
}
