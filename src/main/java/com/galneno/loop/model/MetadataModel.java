/*
 * Mutable bean holding a node id, short description and type. @Keep stops code shrinking from
 * removing or renaming the class and its members, so the field names stay as written.
 */
package com.galneno.loop.model;

import androidx.annotation.Keep;

@Keep
public class MetadataModel {
    int nid;
    String short_decsription;
    String type;

    public int getNid() {
        return nid;
    }

    public String getShort_decsription() {
        return short_decsription;
    }

    public String getType() {
        return type;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setShort_decsription(String short_decsription) {
        this.short_decsription = short_decsription;
    }

    public void setType(String type) {
        this.type = type;
    }
}
