/*
 * Wraps a single nullable string that is set once in the constructor and has no accessor.
 */
package app.playlist;

import androidx.annotation.Nullable;

public class Token {

    @Nullable
    private String token;

    public Token(String token) {
        this.token = token;
    }
}
