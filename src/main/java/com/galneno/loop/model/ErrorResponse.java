package com.galneno.loop.model;

import java.util.ArrayList;

/**
 * Nothing in this class assigns these lists, so the getters return whatever was set from outside,
 * else null.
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
}
