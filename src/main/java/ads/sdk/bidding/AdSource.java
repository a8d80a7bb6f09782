/*
 * Read-only view shared by AdResponse and Bid: format, token, rank, markup, extra parameters and
 * the backing bid.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.BiddingAdPrice;

import java.util.HashMap;

public interface AdSource {
  @NonNull
  AdFormat getFormat();

  @Nullable
  String getToken();

  int getRank();

  @Nullable
  BiddingAdPrice getMarkup();

  @Nullable
  HashMap<String, Object> getExtraParameters();

  @Nullable
  Bid getBid();
}
