/*
 * Reads the two fields from the server's JSON with optString, so a missing key gives an empty
 * string, not null.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

/**
 * One answer of a poll: its choice id and text.
 */
public class PollOption {
    private String choiceId;
    private String choice;

    public PollOption(JSONObject object) {
        this.choiceId = object.optString("chid");
        this.choice = object.optString("choice");
    }

    public String getChoiceId() {
        return choiceId;
    }

    public String getChoice() {
        return choice;
    }
}
