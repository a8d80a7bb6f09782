/*
 * Checked base exception for the error package. Its subclasses share it so that callers can catch
 * them all together; it takes a message, a message plus cause, or nothing.
 */
package error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlayerException extends Exception {

    public PlayerException() {

    }

    public PlayerException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public PlayerException(@NonNull String message) {
        super(message);
    }
}
