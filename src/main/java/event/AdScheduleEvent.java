/*
 * Player event bundling the details of an ad schedule entry (index, pod position, client type,
 * width and height, names, count and language) plus an optional parsed ad break item. The
 * constructor first tries to build that item from a JSON object through the supplied parser, then
 * stores its remaining arguments in final fields.
 */
package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.json.AdBreakItemParser;
import ads.config2.AdClientType;
import ads.config2.AdPodPosition;
import org.json.JSONException;
import org.json.JSONObject;
import player.AnalyticsTracker;

public class AdScheduleEvent extends PlayerEvent {
    private final AdClientType type;

    /**
     * Inner subclass of AdBreakItem whose only constructor passes zero and three nulls to the
     * base; being non-static, it can only be created with an enclosing AdScheduleEvent instance.
     */
    public class AdScheduleItem extends AdBreakItem {
        protected AdScheduleItem() {
            super(0, null, null, null);
        }
    }

    private final int index;
    private final AdPodPosition layout;
    private final String tag;
    private final int width;
    private final int height;
    private final String url;
    private final String name;
    private final AdBreakItem adSchedule;
    private final String title;
    private final String subtitle;
    private final int count;
    private final String lang;
    private final String payload;

    public AdScheduleEvent(@NonNull AnalyticsTracker model, int index, @Nullable JSONObject obj, @Nullable String title, @Nullable String subtitle, @NonNull AdClientType type, @NonNull AdPodPosition layout, @Nullable String tag, int width, int height, @Nullable String type2, @Nullable String name, int count, @Nullable String lang, @Nullable String skipOffset, @Nullable AdBreakItemParser parser) {
        super(model);

        AdBreakItem adSchedule = null;
        try {
            // Parsing runs only when the object exists, contains an "adschedule" key and a parser
            // was supplied; in every other case the item stays null.
            if (obj!=null && obj.has("adschedule") && parser != null) {
                adSchedule = parser.parseItem(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.adSchedule = adSchedule;

        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
        this.layout = layout;
        this.url = tag;
        this.width = width;
        this.height = height;
        this.tag = type2;
        this.name = name;
        this.count = count;
        this.lang = lang;
        this.payload = skipOffset;
    }

}
