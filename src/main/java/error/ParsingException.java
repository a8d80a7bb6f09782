/*
 * Player exception for parsing failures, built from a message only.
 */
package error;

import androidx.annotation.NonNull;

public class ParsingException extends PlayerException {

    public ParsingException(@NonNull String message){
        super(message);
    }
}
