package app.logs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Base for logged events. Two nodes are equal when their type and the text of their data match.
 */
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
        // Data is compared by its JSON text, so key order matters. Two null data values count as
        // equal.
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
}
