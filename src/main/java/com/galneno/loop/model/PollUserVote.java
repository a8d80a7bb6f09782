/*
 * Holds one user's poll vote as a choice id, a poll id and a host name, tied to an article through
 * the Content superclass. The vote list is kept apart from parsing: neither constructor fills it,
 * so it stays null until setArruservote is called.
 */
package com.galneno.loop.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class PollUserVote extends Content{
    private String chid;
    private String pid;
    private String hostname;
    /**
     * Package-private and not set by either constructor; getArruservote returns null until the
     * setter runs.
     */
    ArrayList<PollCount> arruservote;

    public PollUserVote(int article_id, String image_type, String chid, String pid, String hostname) {
        super(article_id, image_type);

        this.chid = chid;
        this.pid = pid;
        this.hostname = hostname;

    }

    /**
     * Reads chid, pid and hostname with optString; the article id and image type come from the
     * caller.
     */
    public PollUserVote(JSONObject jsonObject, int article_id, String image_type) {
        super(article_id, image_type);

        this.chid = jsonObject.optString("chid");
        this.pid = jsonObject.optString("pid");
        this.hostname = jsonObject.optString("hostname");

    }
    public ArrayList<PollCount> getArruservote() {
        return arruservote;
    }

    public void setArruservote(ArrayList<PollCount> arruservote) {
        this.arruservote = arruservote;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }



    }
