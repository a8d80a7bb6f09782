/*
 * Player event storing one non-null title string, with no getter declared.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class TitleEvent extends PlayerEvent {
    private final String title;

    public TitleEvent(@NonNull AnalyticsTracker model, @NonNull String title) {
        super(model);

        this.title = title;
    }

}
