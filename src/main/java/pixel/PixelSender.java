package pixel;

import androidx.annotation.Nullable;

public interface PixelSender {
    /**
     * Requests the pixel url; retry asks for a later resend if this attempt fails.
     */
    void send(@Nullable String url, boolean retry);
}
