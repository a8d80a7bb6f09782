/*
 * Player exception for storage failures, built from a message only.
 */
package error;

import androidx.annotation.NonNull;

public class StorageException extends PlayerException {

    public StorageException(@NonNull String message){
        super(message);
    }
}
