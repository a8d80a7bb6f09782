/*
 * Holds one eagerly created instance whose fields are plain references: the getters return the
 * live lists, so a change made by one screen is seen by every other, and a setter replaces the
 * list for all.
 */
package com.galneno.loop.common;

import java.util.ArrayList;

/** Lists and the drawer choice the old screens hand on to each other while the app runs. */
public class AppData {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppData instance = new AppData();

    private ArrayList<String> category = new ArrayList<>();
    private ArrayList<String> spiltvalue = new ArrayList<>();
    private String selectedDrawerValue = "";

    public static AppData getInstance() {
        return instance;
    }

    public ArrayList<String> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<String> category) {
        this.category = category;
    }

    public ArrayList<String> getSpiltvalue() {
        return spiltvalue;
    }

    public void setSpiltvalue(ArrayList<String> spiltvalue) {
        this.spiltvalue = spiltvalue;
    }

    public void setSelectedDrawerValue(String selectedDrawerValue) {
        this.selectedDrawerValue = selectedDrawerValue;
    }
}
