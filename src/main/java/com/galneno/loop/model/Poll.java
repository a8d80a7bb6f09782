/*
 * Poll block built from JSON plus an id and title for BaseItem. The constructor reads only the
 * poll settings; options, votes and voteCount start as null or 0 and are filled later through
 * their setters.
 */
package com.galneno.loop.model;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.BaseItem;

public class Poll extends BaseItem {
    private int pollId;
    private String question;
    private int anonymousVoteAllowed;
    private int cancelVoteAllowed;
    private int status;
    private int created;
    private int voteCount;
    ArrayList<PollOption> options;
    ArrayList<PollCount> votes;

    public Poll(JSONObject object, int id, String title) {
        super(id, title);
        // The poll's own "id" is kept apart from the id passed to BaseItem.
        this.pollId = object.optInt("id");
        this.question = object.optString("question");
        this.anonymousVoteAllowed = object.optInt("anonymous_vote_allow");
        this.cancelVoteAllowed = object.optInt("cancel_vote_allow");
        this.status = object.optInt("status");
        // created is read with optInt, so a missing or non-numeric value gives 0.
        this.created = object.optInt("created");
    }

    /**
     * Returns null until setOptions has run.
     */
    public ArrayList<PollOption> getOptions() {
        return options;
    }

    public int getCancelVoteAllowed() {
        return cancelVoteAllowed;
    }

    public String getQuestion() {
        return question;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setOptions(ArrayList<PollOption> options) {
        this.options = options;
    }

    public void setVotes(ArrayList<PollCount> votes) {
        this.votes = votes;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
