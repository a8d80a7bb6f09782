/*
 * Maps each ad format to a fixed integer code and back. A static block fills formatsById from
 * values() when the enum initializes, and fromCode looks codes up there.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;

import java.util.HashMap;

public enum AdFormat {
    UNKNOWN(-1),
    BANNER(0),
    INTERSTITIAL(1),
    REWARDED_VIDEO(2),
    NATIVE(3);

    @NonNull
    private static HashMap<Integer, AdFormat> formatsById;
    private final int code;

    AdFormat(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @NonNull
    public static AdFormat fromCode(int code) {
        // Unmatched codes fall back to UNKNOWN, e.g. fromCode(7) gives UNKNOWN while fromCode(2)
        // gives REWARDED_VIDEO.
        AdFormat format = formatsById.get(code);
        return format != null ? format : UNKNOWN;
    }

    static {
        formatsById = new HashMap<>();
        for (AdFormat format : values()) {
            formatsById.put(format.code, format);
        }
    }
}
