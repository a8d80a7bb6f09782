package bidding;

import androidx.annotation.NonNull;

/**
 * Object containing an ad price and its currency
 */
public class BiddingAdPrice {

  /**
   * The CPM of the ad, the cpm must be > 0.
   */
  private double cpm;

  /**
   * The currency of the ad, the currency can't be empty.
   */
  @NonNull
  private String currency;

  /**
   * Creates the bidding ad price.
   *
   * @param cpm      The cpm of the ad, must be > 0
   * @param currency The currency of the ad, can't be empty
   */
  public BiddingAdPrice(double cpm, @NonNull String currency) {
    // Zero and negative prices are rejected; NaN is not, since NaN <= 0 is false.
    if (cpm <= 0) {
      throw new IllegalArgumentException("Failed to create the SASBiddingAdPrice: The cpm must be > 0.");
    }
    // Only an empty string is rejected; a blank string such as " " passes.
    if (currency.length() == 0) {
      throw new IllegalArgumentException("Failed to create the SASBiddingAdPrice: The currency is empty.");
    }
    this.cpm = cpm;
    this.currency = currency;
  }

  /**
   * Get the CPM value.
   *
   * @return cpm The CPM value
   */
  public double getCpm() {
    return cpm;
  }

  /**
   * Get the currency
   *
   * @return currency The currency
   */
  @NonNull
  public String getCurrency() {
    return currency;
  }
}
