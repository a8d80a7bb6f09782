package com.galneno.loop.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "error" object of a failed call, filled by Gson: each key ("names", "items", "values") holds
 * a list of message texts. Lists absent from the JSON stay null.
 */
public class ErrorResponse {
    ArrayList<String> names;
    ArrayList<String> items;
    ArrayList<String> values;
    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    /** Every message of the three lists, in that order; empty when there is none. */
    public List<String> getMessages() {
        List<String> messages = new ArrayList<>();
        for (List<String> list : Arrays.asList(names, items, values)) {
            if (list != null) {
                messages.addAll(list);
            }
        }
        return messages;
    }
}
