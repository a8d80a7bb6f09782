/*
 * Immutable holder pairing a key and value with the ad break kind they belong to.
 */
package ads.config2;

public class AdTracker {
    public final String key;
    public final String value;
    public final AdBreak kind;

    public AdTracker(String key, String value, AdBreak kind) {
        this.key = key;
        this.value = value;
        this.kind = kind;
    }
}
