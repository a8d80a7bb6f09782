/*
 * Bid variant with an expiry notification and its own bid listener setter.
 */
package bidding2;

import androidx.annotation.NonNull;

public interface DealBid extends Bid {
    void notifyExpired();
    void setBidListener(@NonNull AdBidListener listener);
}
