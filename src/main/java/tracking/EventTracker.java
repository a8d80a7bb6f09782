package tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.core.UrlUtils;
import pixel.PixelManager;
import pixel.PixelSender;

/**
 * The centralized location for tracking view-related events. A call to
 * {@link #triggerEvents(String, Map, Map)} will fire all tracking pixels whose key matches the key
 * passed as a parameter. Single-use pixels are removed once fired and won't be fired again.
 */
public class EventTracker {

    /**
     * Only pending events: single-use events are removed once sent, so being in this list means
     * "can still fire".
     */
    @NonNull
    private ArrayList<TrackingEvent> events;
    @NonNull
    private Map<String, String> placeholders;
    @NonNull
    private PixelSender reporter;

    /**
     * Creates a new EventTracker populated with URLs dictated by mustache placeholders.
     *
     * @param source EventSource supplying the initial list of pixels to be resolved & fired
     * @param placeholders The replacement data used to fill-in the placeholders in the pixels.
     */
    public EventTracker(@NonNull EventSource source,
                        @NonNull Map<String, String> placeholders) {
        this(source, placeholders, PixelManager.getInstance(null));
    }

    EventTracker(@NonNull EventSource source,
                 @NonNull Map<String, String> placeholders,
                 @NonNull PixelSender reporter) {
        // A copy, so removing fired single-use events never changes the source's list.
        this.events = new ArrayList<>(source.getEvents());
        this.placeholders = placeholders;
        this.reporter = reporter;
    }

    /**
     * Returns the current list of events, without copying it. Any edits made to this list will
     * persist in EventTracker.
     * @return the list of unprocessed events tracked by this EventTracker
     */
    @NonNull
    public List<TrackingEvent> getEvents() {
        return events;
    }

    @NonNull
    private String resolvePlaceholders(@NonNull String originalUrl,
                                       @NonNull Map<String, String> eventPlaceholders,
                                       @NonNull Map<String, String> viewablePlaceholders) {
        // Tracker-wide placeholders go in first, then the viewable map, both through applyMacros;
        // event placeholders go in last through token replacement.
        String pixel = applyGlobalPlaceholders(originalUrl, viewablePlaceholders);
        pixel = applyPlaceholders(pixel, eventPlaceholders);
        return pixel;
    }

    @NonNull
    private String stripBraces(@NonNull String key) {
        return key.replace("{", "").replace("}", "");
    }

    /**
     * The key needs exactly one "{" with exactly one "}" after it, otherwise null. Example: key
     * "a={x}&" with value "5" splits into "a=" and "x}&", then into "x" and "&", giving "a=5&".
     * The text between the braces is dropped. "{{x}}" and "x" both give null.
     */
    @Nullable
    private String buildToken(@NonNull String key, @NonNull String value) {
        final int PREFIX_IDX = 0, REF_IDX = 1;
        // The -1 limit keeps trailing empty parts: "x}" splits into "x" and "", so a key ending in
        // "}" still has two parts and an empty suffix.
        String[] split = key.split(Pattern.quote("{"), -1);
        if (split.length != REF_IDX + 1) {
            return null;
        }
        String prefix = split[PREFIX_IDX];
        String[] split2 = split[split.length - 1].split(Pattern.quote("}"), -1);
        if (split2.length != REF_IDX + 1) {
            return null;
        }
        String suffix = split2[split2.length - 1];
        String token = prefix + value + suffix;
        return token;
    }

    @NonNull
    private String replaceToken(@NonNull String url, @NonNull String key, @NonNull String value) {
        // The URL is searched for the key without braces. For "a={x}&" that is "a=x&", and every
        // occurrence becomes "a=5&". A key that builds no token leaves the URL unchanged.
        String strippedKey = stripBraces(key);
        String token = buildToken(key, value);
        if(null == token)
        {
            return url;
        }
        if (!url.contains(strippedKey))
            return url;
        return url.replace(strippedKey, token);
    }

    @NonNull
    String applyGlobalPlaceholders(@NonNull String originalUrl,
                                   @NonNull Map<String, String> map) {
        String signature = UrlUtils.applyMacros(originalUrl, placeholders);
        return UrlUtils.applyMacros(signature, map);
    }

    @NonNull
    String applyPlaceholders(@NonNull final String originalUrl,
                             @NonNull Map<String, String> placeholders) {
        String result = originalUrl;
        if (placeholders.size() == 0)
            return result;
        // Each replacement sees the result of the previous one, so map iteration order matters
        // when keys overlap.
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            result = replaceToken(result, placeholder.getKey(), placeholder.getValue());
        }
        return result;
    }

    protected synchronized void sendEvent(@NonNull TrackingEvent event,
                                          @NonNull Map<String, String> eventPlaceholders,
                                          @NonNull Map<String, String> viewablePlaceholders) {

        // Events no longer pending are skipped. A single-use event reached by both name and time
        // is sent at most once.
        if (!events.contains(event))
            return;
        final String pixel = resolvePlaceholders(event.getUrl(), eventPlaceholders, viewablePlaceholders);
        reporter.send(pixel, true);
        if (event.isSingleUse())
            events.remove(event);
    }

    /**
     * Sends view pixels which have key equal to the parameter eventTrigger.
     *
     * @param eventTrigger the key of the pixel to fire
     * @return true if any matching pixels were found
     */
    public synchronized boolean triggerEvents(@NonNull String eventTrigger,
                                              @NonNull Map<String, String> eventPlaceholder,
                                              @NonNull Map<String, String> viewablePlaceholder) {
        // Matches are collected first because sendEvent can remove from events, and removing
        // during this loop would throw ConcurrentModificationException.
        ArrayList<TrackingEvent> sendEvents = new ArrayList<>();
        for (TrackingEvent event : events) {
            if (event.getName().equals(eventTrigger)) {
                sendEvents.add(event);
            }
        }
        // False only when no pending event has this name.
        if (sendEvents.size() == 0) {
            return false;
        }
        for (TrackingEvent event : sendEvents) {
            sendEvent(event, eventPlaceholder, viewablePlaceholder);
        }
        return true;
    }
}
