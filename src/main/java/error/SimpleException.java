package error;

import androidx.annotation.NonNull;

/**
 * A simple exception just with message
 */
public class SimpleException extends PlayerException {

    public SimpleException(@NonNull String message){
        super(message);
    }
}
