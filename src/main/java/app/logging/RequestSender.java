/*
 * Sends with an optional HTTP method, POST or GET, and flushes.
 */
package app.logging;

import androidx.annotation.Nullable;

public interface RequestSender {

    void send(@Nullable HttpMethod method);

    void flush();

    enum HttpMethod {
        POST,
        GET,
    }
}
