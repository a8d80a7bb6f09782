package omid.util;

import android.text.TextUtils;

import app.startup.Initializer;

import omid.adsession.CreativeType;
import omid.adsession.ImpressionOwner;
import omid.adsession.ImpressionType;

/**
 * Provides basic validation mechanism.
 */
public class Validator {

    /**
     * Check the OM SDK is activated.
     */
    public static void checkActivated() {
        // Throws instead of returning a flag, so callers stop before touching SDK state.
        if (!Initializer.isInitialized()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    /**
     * Check creation params to verify we can create an ad session or not.
     *
     * @param impressionOwner Impression owner.
     * @param creativeType Creative type.
     * @param impressionType Impression type.
     * @throws IllegalArgumentException If the params are not valid.
     */
    public static void checkCanCreateAdSession(
            final ImpressionOwner impressionOwner,
            final CreativeType creativeType,
            final ImpressionType impressionType) {
        // NONE is rejected outright; any other owner goes on to the pairing checks below.
        if (impressionOwner == ImpressionOwner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }

        // A NATIVE owner cannot leave the creative type to JavaScript; other non-NONE owners may.
        if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && impressionOwner == ImpressionOwner.NATIVE) {
            throw new IllegalArgumentException(
                    "ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript"
            );
        }

        // Same rule for the impression type; both checks share one message.
        if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && impressionOwner == ImpressionOwner.NATIVE) {
            throw new IllegalArgumentException(
                    "ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript"
            );
        }
    }

    /**
     * Check param is not null.
     *
     * @param value Param to validate.
     * @param name Param name to log the error message.
     */
    public static void checkNotNull(final Object value, final String name) {
        if (value == null) {
            // The exception message is only the parameter name.
            throw new IllegalArgumentException(name);
        }
    }

    /**
     * Check param length is not bigger than max len.
     *
     * @param value Param to validate.
     * @param maxLen Max validation len.
     * @param name Param name to log the error message.
     */
    public static void checkMaxLength(final String value, final int maxLen, final String name) {
        // A null value fails here with NullPointerException, not IllegalArgumentException; a
        // length equal to maxLen passes.
        if (value.length() > maxLen) {
            throw new IllegalArgumentException(name);
        }
    }

    /**
     * Check string is not empty or null.
     *
     * @param value Param to validate.
     * @param name Param name to log the error message.
     */
    public static void checkNotEmpty(final String value, final String name) {
        // Rejects both null and the empty string.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(name);
        }
    }
}
