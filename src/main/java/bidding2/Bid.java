/*
 * Contract for a single ad bid: identity and price accessors, a request call, and outcome
 * notifications for win, loss and impression.
 */
package bidding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Bid {
    /**
     * Origin of a bid, as returned by getSource.
     */
    enum BidSource {
        PrimarySDK,
        ThirdParty,
        Mediation
    }

    enum BidPriceType {
        Price,
        Keyword
    }

    @NonNull
    String getBidderName();

    @NonNull
    String getBidId();

    @Nullable
    String getCreativeId();

    void requestBid();

    void sendWin();

    double getPrice();

    @NonNull
    BidSource getSource();

    void notifyLoss();

    void notifyImpression();

    @Nullable
    String getAdMarkup();

    @Nullable
    String getDealId();

    @NonNull
    BidPriceType getPriceType();

    @Nullable
    String getCurrency();
}
