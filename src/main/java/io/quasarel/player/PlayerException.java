/*
 * An Exception that carries an int type code next to the usual message and cause, of the kind
 * Player.getPlayerError returns.
 */
package io.quasarel.player;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public final class PlayerException extends Exception {

    @Keep
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SOURCE = 0;
        int UNKNOWN = 1;
    }

    public final @Type int type;

    public PlayerException(@Type int type, @Nullable Throwable cause) {
        this(type, (String) null, cause);
    }

    /**
     * Stores type exactly as given, with no check against the Type values; the two-argument
     * constructor forwards here with a null message.
     */
    public PlayerException(int type, @Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
        this.type = type;
    }
}
