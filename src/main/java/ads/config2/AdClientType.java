package ads.config2;

import java.util.Locale;

public enum AdClientType {
    VAST("VAST"), IMA("GOOGIMA_SDKS"), IMA_DAI("IMA_DAI");

    private final String label;

    AdClientType(String label) {
        this.label = label;
    }

    /**
     * The name is upper-cased and matched as a substring of the label or constant name, and the
     * first constant in declaration order wins. "ima" gives IMA before IMA_DAI, "dai" gives
     * IMA_DAI, and an empty name gives VAST.
     */
    public static AdClientType find(String name) {
        AdClientType[] values = values();
        for (AdClientType type : values) {
            if (type.label.contains(name.toUpperCase(Locale.US)) || type.name().contains(name.toUpperCase(Locale.US))) {
                return type;
            }
        }

        // No partial match: fall back to the exact constant name, which throws IllegalArgumentException
        // for unknown values
        return valueOf(name.toUpperCase(Locale.US));
    }

    @Override
    public final String toString() {
        // IMA prints as "googima_sdks", which find maps back to IMA.
        return this.label.toLowerCase(Locale.US);
    }
}
