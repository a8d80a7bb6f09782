/*
 * Checks that FilteredEventSource returns only the events its predicate accepts, in their original
 * order, and returns every event, the null one included, when built without a predicate.
 */
package tracking;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilteredEventSourceTest {

    private static TrackingEvent event(String name) {
        return new TrackingEvent() {
            @Override public String getName() { return name; }
            @Override public String getUrl() { return "https://pixel.test/" + name; }
            @Override public boolean isSingleUse() { return true; }
        };
    }

    @Test
    public void onlyAcceptedEventsAreServedInOrder() {
        List<TrackingEvent> all = Arrays.asList(event("start"), event("click"), event("complete"), null);
        // The predicate checks for null first, because calling getName on the null entry would
        // throw.
        List<TrackingEvent> kept = new FilteredEventSource(all, e -> e != null && !e.getName().equals("click")).getEvents();
        assertEquals(2, kept.size());
        assertEquals("start", kept.get(0).getName());
        assertEquals("complete", kept.get(1).getName());
        assertEquals(4, new FilteredEventSource(all).getEvents().size());
    }
}
