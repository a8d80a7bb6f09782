package app.session2;

/**
 * Callback notified when the other side is ready and when a message arrives.
 */
public interface SessionCallback {
    void onReady();

    /**
     * There is no return value, so the sender gets no sign that the message was handled.
     */
    void onMessage(String message);

}
