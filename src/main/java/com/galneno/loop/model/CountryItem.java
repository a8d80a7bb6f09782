/*
 * Immutable country entry of three texts with a case-insensitive search over all three. getCode,
 * getPhoneCode and getCountry return the same values as getName, getSubtitle and getDescription.
 */
package com.galneno.loop.model;

public class CountryItem {

    private final String name;
    private final String subtitle;
    private final String description;

    public CountryItem(String name, String Subtitle, String description) {
        this.name = name;
        this.subtitle = Subtitle;
        this.description = description;
    }

    /**
     * Lowercases the query and each field, then looks for the query as a substring of any of the
     * three. An empty query matches every item; a null query or field throws NullPointerException.
     */
    public boolean matches(String query) {
        // ignore case
        query = query.toLowerCase();
        // full search in description, name and subtitle
        return getDescription().toLowerCase().contains(query)
                || getName().toLowerCase().contains(query)||getSubtitle().toLowerCase().contains(query);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    public String getSubtitle() {
        return subtitle;
    }

    // The country list is built as (ISO code, dial code, country name).
    public String getCode() {
        return name;
    }

    public String getPhoneCode() {
        return subtitle;
    }

    public String getCountry() {
        return description;
    }

    @Override
    public String toString() {
        // Returns the description, the country name in the build order noted above.
        return description;
    }

}
