/*
 * Immutable pair of an option name and its vote count.
 */
package com.galneno.loop.model;

public class PollCount {
    private String name;
    private int count;

    public PollCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
