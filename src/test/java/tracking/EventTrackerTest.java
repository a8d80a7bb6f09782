/*
 * Runs a local HttpServer that records the query string of each pixel request, then fires a
 * single-use tracking event twice through EventTracker. The first call fills the URL's
 * placeholders from the tracker's fixed map and the call's own maps and sends it; the second call
 * finds the event spent and returns false, so exactly one request may arrive.
 */
package tracking;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pixel.PixelManager;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void aSingleUsePixelIsFilledInAndSentOnce() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pixel", ex -> {
            received.add(ex.getRequestURI().getQuery());
            // A length of -1 sends the 200 response with no body, and the exchange is closed at
            // once.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pixel?ts=[TS]&vis=[VIS]&pos=p";
            TrackingEvent start = new TrackingEvent() {
                @Override public String getName() { return "start"; }
                @Override public String getUrl() { return url; }
                @Override public boolean isSingleUse() { return true; }
            };
            PixelManager.getInstance(RuntimeEnvironment.getApplication());
            EventTracker tracker = new EventTracker(new FilteredEventSource(Collections.singletonList(start)),
                    Collections.singletonMap("TS", "42"));

            // [TS] comes from the tracker's fixed map and [VIS] from this call's last map, while
            // the middle map turns pos=p into pos=12 in the query that is sent.
            assertTrue(tracker.triggerEvents("start", Collections.singletonMap("pos={p}", "12"), Collections.singletonMap("VIS", "1")));
            assertFalse(tracker.triggerEvents("start", Collections.emptyMap(), Collections.emptyMap()));

            // Sending happens off the test thread, so the test polls up to ten seconds for the
            // first request and then waits 200 ms more, so a second, unwanted send would also show
            // up.
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (received.isEmpty() && System.nanoTime() < end) Thread.sleep(20);
            Thread.sleep(200);
            assertEquals(Collections.singletonList("ts=42&vis=1&pos=12"), received);
        } finally {
            server.stop(0);
        }
    }
}
