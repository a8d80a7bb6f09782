/*
 * Base for log event nodes. Each subclass supplies a type name and optional JSON data, and two
 * nodes are equal when their types match and their data serialize to the same text. toSortedJson
 * is the shared helper subclasses use to turn a map into JSON with keys inserted in sorted order.
 */
package app.logs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventNode {

    @Nullable
    public abstract JSONObject getData();

    @NonNull
    public abstract String getType();

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof EventNode)) return false;
        EventNode event = (EventNode) o;
        // Data is compared by its toString text, not entry by entry. Two nulls are equal; null
        // against non-null is not.
        return getType().equals(event.getType()) &&
            ((getData() != null) ?
                event.getData() != null && getData().toString().equals(event.getData().toString()) :
                event.getData() == null);
    }

    @Override
    public int hashCode() {
        // Hash the data's text, as equals compares the data by its text
        JSONObject data = getData();
        return Arrays.hashCode(new Object[]{getType(), (data != null) ? data.toString() : null});
    }

    @NonNull
    public static <T> JSONObject toSortedJson(@NonNull Map<String, T> map) throws JSONException {
        // Sorting first makes insertion order alphabetical, so a map with keys b then a is added
        // as a then b. This keeps the serialized text stable for equals and hashCode.
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            jsonObject.put(key, map.get(key));
        }
        return jsonObject;
    }
}
