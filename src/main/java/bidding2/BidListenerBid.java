/*
 * Bid variant that also accepts an ad callback through setListener.
 */
package bidding2;

import androidx.annotation.NonNull;

public interface BidListenerBid extends Bid {
    void setListener(@NonNull AdCallback listener);
}
