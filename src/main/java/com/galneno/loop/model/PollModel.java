/*
 * Parses one poll's header record from JSON into strings, renaming the source keys with a poll_
 * prefix. After construction the values are only read or replaced through accessors.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class PollModel {

    private String poll_id;
    private String poll_question;
    private String poll_vote;
    private String poll_status;
    private String poll_create;
    private String choice_id;
    private String choice;


    /**
     * Requires a non-null object; each value is stored as text without conversion.
     */
    public PollModel(JSONObject jsonObject) {
        this.poll_id = jsonObject.optString("id");
        this.poll_question = jsonObject.optString("question");
        // poll_vote holds the anonymous_vote_allow value as text, not a vote count; it is not
        // turned into a boolean here.
        this.poll_vote = jsonObject.optString("anonymous_vote_allow");
        this.poll_status = jsonObject.optString("status");
        // All five reads use optString, so absent keys do not throw.
        this.poll_create = jsonObject.optString("created");

    }

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPoll_question() {
        return poll_question;
    }

    public void setPoll_question(String poll_question) {
        this.poll_question = poll_question;
    }

    public String getPoll_vote() {
        return poll_vote;
    }

    public void setPoll_vote(String poll_vote) {
        this.poll_vote = poll_vote;
    }

    public String getPoll_status() {
        return poll_status;
    }

    public void setPoll_status(String poll_status) {
        this.poll_status = poll_status;
    }

    public String getPoll_create() {
        return poll_create;
    }

    public void setPoll_create(String poll_create) {
        this.poll_create = poll_create;
    }

}
