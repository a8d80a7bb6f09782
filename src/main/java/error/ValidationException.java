/*
 * Player exception for validation failures, built from a message only.
 */
package error;

import androidx.annotation.NonNull;

public class ValidationException extends PlayerException {

    public ValidationException(@NonNull String message){
        super(message);
    }

}
