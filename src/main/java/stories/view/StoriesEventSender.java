/*
 * Sends stories analytics events to a Taboola web unit. setClassicUnit has to run first, because
 * it takes the web unit and the web view manager from the classic unit; until then sends are
 * skipped. Click and story events each build an A/B test event and a story-step event from the
 * same name and data and send both through the web unit. Closed and visible events go as JSON
 * through the web view manager's bridge under the name "storiesEvent". Failures in building or
 * sending are caught and logged, never thrown to the caller.
 */
package stories.view;

import androidx.annotation.Nullable;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.tblweb.TBLWebUnit;
import com.taboola.android.tblweb.TBLWebViewManager;
import com.taboola.android.utils.h_2;

import org.json.JSONObject;

import storyevents.AbTestEvents;
import storyevents.AbTestEventsData;
import storyevents.StoryStepEvents;

public class StoriesEventSender {
    private static final String TAG = "b";
    @Nullable
    private TBLClassicUnit classicUnit;
    @Nullable
    private TBLWebUnit webUnit;
    @Nullable
    private TBLWebViewManager webViewManager;

    public StoriesEventSender() {
    }

    /**
     * The payload is a JSON object holding only the URL under "id"; for url "u" it is {"id":"u"}.
     */
    public void sendCarouselClickEvent(String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("id", url);
            String data = object.toString();
            sendEvents(buildAbTestEvents("carouselClick", data), buildStoryStepEvents("carouselClick", data));
            h_2.a(TAG, String.format("sendCarouselClickEvent was sent with id %s (Story steps and A/B tests)", new Object[]{url}));
        } catch (Throwable e) {
            h_2.b(TAG, String.format("sendClickEvent, Failed to create event data or sending data, message - %s", new Object[]{e.getLocalizedMessage()}));
        }
    }

    public void sendStoryEvent(String eventName) {
        try {
            // Plain story events carry no data, so both event objects get null.
            sendEvents(buildAbTestEvents(eventName, null), buildStoryStepEvents(eventName, null));
            h_2.a(TAG, String.format("%s event was sent (Story steps and A/B tests)", new Object[]{eventName}));
        } catch (Throwable e) {
            h_2.b(TAG, String.format("sendStoryEvent, Failed to create event data or sending data, message - %s", new Object[]{e.getLocalizedMessage()}));
        }
    }

    /**
     * Both event kinds are sent together or, when no web unit is set, neither is and only a log
     * line is written.
     */
    private void sendEvents(AbTestEvents abTestEvents, StoryStepEvents storyStepEvents) {
        if (this.webUnit != null) {
            this.webUnit.sendABTestEvents(abTestEvents);
            this.webUnit.sendStoryStepEvents(storyStepEvents);
            return;
        }
        h_2.a(TAG, "Unable to send ABTestEvents and StoryStepEvents, because tblWebUnit is null");
    }

    private AbTestEvents buildAbTestEvents(String eventName, String clickEventData) {
        return new AbTestEventsData(eventName, clickEventData);
    }

    private StoryStepEvents buildStoryStepEvents(String eventName, String clickEventData) {
        return new StoryStepEvents(eventName, clickEventData);
    }

    /**
     * The unit must not be null, because its web unit is read at once. If the new unit has no web
     * unit, webViewManager keeps the value from any earlier call.
     */
    public void setClassicUnit(TBLClassicUnit unit) {
        this.classicUnit = unit;
        this.webUnit = this.classicUnit.getTBLWebUnit();
        if (this.webUnit != null) {
            this.webViewManager = this.webUnit.getWebViewManager();
        }
    }

    /**
     * With no web view manager set, this returns without sending and without logging.
     */
    public void sendStoriesClosedEvent() {
        JSONObject object = new JSONObject();
        try {
            object.put("event", "closed");
            if (webViewManager != null) {
                webViewManager.emitTaboolaBridgeEvent("storiesEvent", object.toString());
                h_2.a(TAG, "storiesCloseEvent was sent");
            }
        } catch (Throwable e) {
            h_2.b(TAG, String.format("storiesCloseEvent : %s", e.getLocalizedMessage()));
        }
    }

    public void sendStoriesVisibleEvent(int index) {
        JSONObject object = new JSONObject();
        try {
            object.put("event", "visible");
            // The index is sent as a string, so index 2 yields the fields "event":"visible" and
            // "index":"2".
            object.put("index", String.valueOf(index));
            if (webViewManager != null) {
                webViewManager.emitTaboolaBridgeEvent("storiesEvent", object.toString());
                h_2.a(TAG, String.format("storiesVisibleEvent was sent with index %s" , index));
            }
        } catch (Throwable e) {
            h_2.b(TAG, String.format("storiesVisibleEvent : %s", e.getLocalizedMessage()));
        }
    }
}
