/*
 * Player exception for connection failures, built from a message only.
 */
package error;

import androidx.annotation.NonNull;

public class ConnectionException extends PlayerException {

    public ConnectionException(@NonNull String message){
        super(message);
    }
}
