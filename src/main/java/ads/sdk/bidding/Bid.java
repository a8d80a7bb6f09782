/*
 * Holds one bid returned by an auction: its ids, network, markup string, format, token, headers,
 * URLs, attachments, creative id, status, price and ttl. As an AdSource it is its own bid and
 * ranks by price, while its markup and extra parameters are always null. AdResponse.applyBid
 * copies status and ttl from a Bid only when both are non-zero.
 */
package ads.sdk.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.BiddingAdPrice;
import media.MediaFile;
import network.Network;

import java.util.ArrayList;
import java.util.HashMap;

public class Bid implements AdSource {
  @NonNull
  private String auctionId = "";
  @NonNull
  private String bidId = "";
  @Nullable
  private Network network;
  @Nullable
  private String adm;
  @NonNull
  private AdFormat format = AdFormat.UNKNOWN;
  @Nullable
  private String token = null;
  @Nullable
  private HashMap<String, String> headers;
  @Nullable
  private ArrayList<String> urls = null;
  @Nullable
  private MediaFile[] attachments;
  @Nullable
  private String creativeId;
  /**
   * status and ttl default to 0, the value AdResponse.applyBid treats as missing. price has no
   * getter of its own and is read through getRank.
   */
  private int status = 0;
  private int price;
  private int ttl = 0;

  public Bid() {
  }

  /**
   * Always null for a bid; AdResponse is the AdSource that stores extra parameters and markup.
   */
  @Override
  @Nullable
  public HashMap<String, Object> getExtraParameters() {
    return null;
  }

  @Override
  @Nullable
  public BiddingAdPrice getMarkup() {
    return null;
  }

  /**
   * A bid is its own source, so code reading getBid() through AdSource gets this same object back.
   */
  @Override
  @Nullable
  public Bid getBid() {
    return this;
  }

  @Nullable
  public Network getNetwork() {
    return this.network;
  }

  @NonNull
  public String getBidId() {
    return this.bidId;
  }

  @NonNull
  public String getAuctionId() {
    return this.auctionId;
  }

  @Nullable
  public HashMap<String, String> getHeaders() {
    return this.headers;
  }

  @Nullable
  public MediaFile[] getAttachments() {
    return this.attachments;
  }

  public int getStatus() {
    return this.status;
  }

  @Nullable
  public ArrayList<String> getUrls() {
    return this.urls;
  }

  @Override
  @Nullable
  public String getToken() {
    return this.token;
  }

  @Nullable
  public String getAdm() {
    return this.adm;
  }

  @Override
  @NonNull
  public AdFormat getFormat() {
    return this.format;
  }

  public int getTtl() {
    return this.ttl;
  }

  @Nullable
  public String getCreativeId() {
    return this.creativeId;
  }

  public void setHeaders(@Nullable HashMap<String, String> headers) {
    this.headers = headers;
  }

  public void setAttachments(@Nullable MediaFile[] attachments) {
    this.attachments = attachments;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setNetwork(@Nullable Network network) {
    this.network = network;
  }

  public void setBidId(@NonNull String bidId) {
    this.bidId = bidId;
  }

  public void setAuctionId(@NonNull String auctionId) {
    this.auctionId = auctionId;
  }

  public void setUrls(@Nullable ArrayList<String> urls) {
    this.urls = urls;
  }

  public void setToken(@Nullable String token) {
    this.token = token;
  }

  public void setAdm(@Nullable String adm) {
    this.adm = adm;
  }

  public void setFormat(@NonNull AdFormat format) {
    this.format = format;
  }

  public void setTtl(int ttl) {
    this.ttl = ttl;
  }

  public void setCreativeId(@Nullable String creativeId) {
   this.creativeId = creativeId;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  /**
   * Rank is the price as set by setPrice, e.g. setPrice(150) makes getRank() return 150; it is 0
   * until set.
   */
  @Override
  public int getRank() {
    return this.price;
  }
}
