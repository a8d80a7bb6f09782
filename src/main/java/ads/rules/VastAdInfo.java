package ads.rules;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import adtypes.AdPartner;

/**
 * Describes the ad breaks to display for content whose duration lies between a minimum and a
 * maximum duration
 */
public class VastAdInfo implements Comparable<VastAdInfo>, Parcelable, Serializable {

  /**
   * A minDuration and maxDuration of -1 together mark live content. A maxDuration of -1 alone
   * means there is no upper bound.
   */
  private final long minDuration;
  private final long maxDuration;
  @NonNull
  private final AdRuleData[] adRuleDatas;
  private final long minimumTimeBetweenAdBreaks;

  /**
   * Standard constructor
   *
   * @param minDuration The minimum duration that a content video should last for this SVSAdRule to apply or -1 for live
   *                    content
   * @param maxDuration The maximum duration that a content video should last for this SVSAdRule to apply or -1 for infinite
   *                    duration
   * @param adRuleDatas An array of SVSAdRuleData defining the type(s) of ad info to display
   */
  public VastAdInfo(long minDuration, long maxDuration, @NonNull AdRuleData[] adRuleDatas) {
    // Uses a minimum spacing of zero, so the only midroll interval that fails the spacing check is
    // exactly 0.
    this(minDuration, maxDuration, adRuleDatas, 0);
  }

  /**
   * Standard constructor
   *
   * @param minDuration The minimum duration that a content video should last for this SVSAdRule to apply or -1 for live
   *                    content
   * @param maxDuration The maximum duration that a content video should last for this SVSAdRule to apply or -1 for infinite
   *                    duration
   * @param adRuleDatas An array of SVSAdRuleData defining the type(s) of ad info to display
   * @param minimumTimeBetweenAdBreaks The minimum time between two ad breaks
   */
  public VastAdInfo(long minDuration, long maxDuration,
                    @NonNull AdRuleData[] adRuleDatas, long minimumTimeBetweenAdBreaks) {
    // Validation sees the raw arguments, before -1 is replaced, so the -1 markers are still
    // visible to it.
    validate(minDuration, maxDuration, adRuleDatas, minimumTimeBetweenAdBreaks);

    this.minDuration = minDuration;
    // An open upper bound is stored as Long.MAX_VALUE so range comparisons and compareTo need no
    // special case. For example, (0, -1) stores Long.MAX_VALUE, and getMaxDuration reports -1.
    this.maxDuration = maxDuration == -1 ? Long.MAX_VALUE : maxDuration;
    this.adRuleDatas = adRuleDatas;
    this.minimumTimeBetweenAdBreaks = minimumTimeBetweenAdBreaks;
  }

  @NonNull
  public static final Creator<VastAdInfo> CREATOR = new Creator<VastAdInfo>() {

    @Override
    public VastAdInfo createFromParcel(Parcel source) {
      return new VastAdInfo(source);
    }

    @Override
    public VastAdInfo[] newArray(int size) {
      return new VastAdInfo[size];
    }
  };


  /**
   * Throws IllegalArgumentException at the first broken rule. No field is assigned until every
   * check passes.
   */
  private static void validate(long minDuration, long maxDuration,
                               @NonNull AdRuleData[] adRuleDatas, long minimumTimeBetweenAdBreaks) {
    if (minDuration < -1) {
      throw new IllegalArgumentException("minDuration parameter must be >= -1 for a SVSAdRule ");
    }

    if (maxDuration < -1) {
      throw new IllegalArgumentException(
          "maxDuration parameter must be >= -1 for a SVSAdRule (-1 for infinite)");
    }

    // A live minimum of -1 is allowed only with an unbounded maximum. For example, (-1, 600) fails
    // while (-1, -1) passes.
    if (minDuration == -1 && maxDuration >= 0) {
      throw new IllegalArgumentException(
          "minDuration parameter can be -1 only if maxDuration is also -1 (live content) ");
    }

    if (minimumTimeBetweenAdBreaks < 0) {
      throw new IllegalArgumentException(
          "minimumTimeBetweenAdBreaks parameter must be >=0 for a SVSAdRule");
    }

    // These checks apply only to a finite maximum. The range must not be empty, so (100, 100)
    // fails, and the maximum must also exceed the spacing.
    if (maxDuration >= 0) {
      if (maxDuration <= minDuration) {
        throw new IllegalArgumentException(
            "maxDuration parameter must be > minDuration for a SVSAdRule");
      }

      if (maxDuration <= minimumTimeBetweenAdBreaks) {
        throw new IllegalArgumentException(
            "maxDuration parameter must be > minimumTimeBetweenAdBreaks for a SVSAdRule");
      }
    }

    if (adRuleDatas == null) {
      throw new IllegalArgumentException(
          "adRuleDatas parameter must not be null for a SVSAdRule");
    }

    if (adRuleDatas.length == 0) {
      throw new IllegalArgumentException(
          "adRuleDatas parameter must not be an empty array for a SVSAdRule");
    }

    // Each AdPartner may appear at most once. A second entry of the same type is rejected, and the
    // message names the type.
    Set<AdPartner> types = new HashSet<>();
    AdPartner adPartner;

    for (int i = 0; i < adRuleDatas.length; i++) {
      adPartner = adRuleDatas[i].getAdType();

      if (types.contains(adPartner)) {
        throw new IllegalArgumentException("adRuleDatas parameter must contain at most one "
            + adPartner.getName() + " SVSAdRuleData instance");
      }

      types.add(adPartner);

      if (adPartner == AdPartner.MIDROLL) {
        long interval = adRuleDatas[i].getInterval();

        // An interval of -1 skips this check. Otherwise the interval must be above the spacing:
        // with a spacing of 300, an interval of 300 is rejected and 301 is accepted.
        if (interval >= 0 && interval <= minimumTimeBetweenAdBreaks) {
          throw new IllegalArgumentException(
              "interval parameter for a midroll SVSAdRuleData must be stricty greater that the"
                  + " minimumTimeBetweenAdBreaks of the parent SVSAdRule");
        }

        // For live content, midrolls may only use offset and interval. Any percents or time codes
        // are rejected.
        if (maxDuration == -1 && minDuration == -1
            && (adRuleDatas[i].getPercents() != null || adRuleDatas[i].getTimeCodes() != null)) {
          throw new IllegalArgumentException(
              "live content only supports midroll SVSAdRuleData with offset and interval parameters"
              + "(timecodes and percents are irrelevant)");
        }
      }
    }
  }

  /** {@inheritDoc} */
  @Override public int compareTo(@NonNull VastAdInfo another) {
    // Orders by minDuration, then by maxDuration. Live rules (-1) sort first, and for equal minima
    // the unbounded ones sort last. The other fields are ignored, so rules with the same range
    // compare as 0.
    return another.minDuration != minDuration ? new Long(minDuration).compareTo(
      new Long(another.minDuration))
        : new Long(maxDuration).compareTo(new Long(another.maxDuration));
  }

  /** {@inheritDoc} */
  @Override public boolean equals(Object o) {
    if (o instanceof VastAdInfo) {
      VastAdInfo other = (VastAdInfo) o;

      // Ad rule data is compared element by element and in order.
      return other.getMinDuration() == getMinDuration() &&
          other.getMaxDuration() == getMaxDuration() &&
          other.getMinimumTimeBetweenAdBreaks() == getMinimumTimeBetweenAdBreaks() &&
          Arrays.equals(other.getAdRuleDatas(), getAdRuleDatas());
    }

    return false;
  }

  /** {@inheritDoc} */
  @Override public int describeContents() {
    return 0;
  }

  /** {@inheritDoc} */
  @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
    // Writes the raw fields, so Long.MAX_VALUE is written as is. The write order must match the
    // Parcel constructor's read order.
    dest.writeLong(minDuration);
    dest.writeLong(maxDuration);
    dest.writeLong(minimumTimeBetweenAdBreaks);
    dest.writeTypedArray(adRuleDatas, flags);
  }

  /**
   * Skips validate and the -1 mapping. Reads the fields in exactly the order writeToParcel wrote
   * them.
   */
  private VastAdInfo(@NonNull Parcel in) {
    minDuration = in.readLong();
    maxDuration = in.readLong();
    minimumTimeBetweenAdBreaks = in.readLong();
    adRuleDatas = in.createTypedArray(AdRuleData.CREATOR);
  }

  /**
   * Getter
   *
   * @return The array of SVSAdRuleData instances of this SVSAdRule instance
   */
  @NonNull public AdRuleData[] getAdRuleDatas() {
    // Returns the internal array, not a copy, so changes to it alter this rule and its equality.
    return adRuleDatas;
  }

  /** {@inheritDoc} */
  @Override public int hashCode() {
    return Arrays.deepHashCode(
      new Object[] { minDuration, maxDuration, adRuleDatas, minimumTimeBetweenAdBreaks });
  }

  /**
   * Getter
   *
   * @return The maximum content video duration for which this SVSAdRule object applies (or -1 if the duration is infinite)
   */
  public long getMaxDuration() {
    return maxDuration == Long.MAX_VALUE ? -1 : maxDuration;
  }

  /**
   * Getter
   *
   * @return The minimum content video duration for which this SVSAdRule object applies (or -1 if the content is live)
   */
  public long getMinDuration() {
    return minDuration;
  }

  /**
   * Getter
   *
   * @return The minimum time between two ad breaks
   */
  public long getMinimumTimeBetweenAdBreaks() {
    return minimumTimeBetweenAdBreaks;
  }

}
