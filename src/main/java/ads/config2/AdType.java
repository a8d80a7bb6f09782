package ads.config2;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum AdType {
    LINEAR("LINEAR"), NONLINEAR("NONLINEAR");

    private final String label;

    AdType(@NonNull String label) {
        this.label = label;
    }

    /**
     * Convert a string into the linearity type to be used in AdConfig
     *
     * @param name Name of the type, `linear` or `nonlinear`
     * @return The matching ad type
     */
    public static AdType parse(String name) {
        // Any letter case is accepted: "linear" gives LINEAR. Unknown names throw
        // IllegalArgumentException.
        return valueOf(name.toUpperCase(Locale.ROOT));
    }

    @Override
    @NonNull
    public final String toString() {
        // Returns lowercase, so parse(toString()) gives back the same constant.
        return label.toLowerCase();
    }
}
