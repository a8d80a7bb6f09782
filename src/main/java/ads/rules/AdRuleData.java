package ads.rules;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.TimeParser;

import java.io.Serializable;
import java.util.Arrays;

import adtypes.AdPartner;

/**
 * Includes the ad info for a given type of ad
 */
public class AdRuleData implements Parcelable, Serializable {

  /**
   * A value of -1 marks offset and interval as unset. Only MIDROLL data uses offset, interval,
   * percents and time codes.
   */
  private long maxAdPodDuration = -1;

  @NonNull
  private final AdPartner adType;

  private int instance = 0;

  @Nullable
  private final double[] percents;

  @Nullable
  private final String[] timeCodes;

  private long interval = -1;

  private long offset = -1;

  /**
   * Throws IllegalArgumentException at the first broken rule. instance and maxAdPodDuration are
   * checked for every type; the rest only for MIDROLL.
   */
  private static void validate(AdPartner adType,
                               int instance, long maxAdPodDuration, @Nullable double[] percents, @Nullable String[] timeCodes,
                               long offset, long interval) {
    if (instance < 0) {
      throw new IllegalArgumentException(
          "A SVSAdRuleData object 'instance' property must be >= 0");
    }

    // Zero is accepted. Every validating constructor overwrites the -1 default.
    if (maxAdPodDuration < 0) {
      throw new IllegalArgumentException(
          "A SVSAdRuleData object 'maxAdPodDuration' property must be >= 0");
    }

    if (adType == AdPartner.MIDROLL) {

      if (percents != null) {
        for (double pct : percents) {
          // Both bounds are inclusive, so 0 and 100 are both valid positions.
          if (pct < 0 || pct > 100) {
            throw new IllegalArgumentException(
                "The SVSAdRuleData percent array property must contain values between 0 and 100");
          }
        }
      }

      if (timeCodes != null) {
        for (int i = 0; i < timeCodes.length; i++) {
          // A parse result of -1 rejects the time code. An empty array passes with no checks.
          if (TimeParser.parseOffset(timeCodes[i], 100_000L) == -1) {
            throw new IllegalArgumentException("Invalid time codes : " + timeCodes[i]);
          }
        }
      }

      // Offset and interval are required only when both lists are null. A non-null empty array
      // waives them. An offset of 0 is allowed; the interval must be at least 1.
      if (percents == null && timeCodes == null) {
        if (offset < 0) {
          throw new IllegalArgumentException(
              "The SVSAdRuleData offset property must be a positive integer");
        }

        if (interval <= 0) {
          throw new IllegalArgumentException(
              "The SVSAdRuleData interval property must be a strictly positive integer");
        }
      }
    }
  }

  /** {@inheritDoc} */
  @Override public boolean equals(Object o) {
    if (o instanceof AdRuleData) {
      AdRuleData other = (AdRuleData) o;

      // Arrays are compared by content, so two separately built instances with equal percents
      // match.
      return other.getAdType() == getAdType() &&
          other.getMaxAdPodDuration() == getMaxAdPodDuration() &&
          other.getInstance() == getInstance() &&
          Arrays.equals(other.getPercents(), getPercents()) &&
          Arrays.equals(other.getTimeCodes(), getTimeCodes()) &&
          other.getInterval() == getInterval() &&
          other.getOffset() == getOffset();
    }

    return false;
  }

  /** {@inheritDoc} */
  @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
    // Read back with AdPartner.valueOf, so the written string must match a constant name.
    dest.writeString(adType.toString());
    dest.writeLong(maxAdPodDuration);
    dest.writeInt(instance);
    // A null array is written and read back as null, which keeps the nullable fields intact.
    dest.writeDoubleArray(percents);
    dest.writeStringArray(timeCodes);
    // The order must match the Parcel constructor, which reads interval before offset.
    dest.writeLong(interval);
    dest.writeLong(offset);
  }

  private AdRuleData(@NonNull AdPartner adType, int instance, long maxAdPodDuration, @Nullable double[] percents, @Nullable String[] timecodes,
                     long offset, long interval) {

    validate(adType, instance, maxAdPodDuration, percents, timecodes, offset, interval);

    this.adType = adType;
    this.maxAdPodDuration = maxAdPodDuration;
    this.instance = instance;
    this.timeCodes = timecodes;
    this.offset = offset;
    this.interval = interval;
    this.percents = percents;
  }

  /**
   * Skips validate and restores the fields in the order writeToParcel wrote them.
   */
  private AdRuleData(@NonNull Parcel in) {
    adType = AdPartner.valueOf(in.readString());
    maxAdPodDuration = in.readLong();
    instance = in.readInt();
    percents = in.createDoubleArray();
    timeCodes = in.createStringArray();
    interval = in.readLong();
    offset = in.readLong();
  }

  /**
   * Creates a SVSAdRuleData object related to a postroll
   *
   * @param maxAdPodDuration The maximum duration of the postroll ad(s) per ad pod
   * @param instance The maximum number of postroll ads to display
   *
   * @return The created SVSAdRuleData instance
   */
  @NonNull public static AdRuleData createPostroll(int instance, long maxAdPodDuration) {
    // Offset and interval are -1 because postroll data does not use them. instance and
    // maxAdPodDuration must still be at least 0.
    return new AdRuleData(AdPartner.POSTROLL, instance, maxAdPodDuration, null, null, -1, -1);
  }

  /**
   * Creates a SVSAdRuleData object related to a preroll
   *
   * @param adsToDisplay The maximum number of preroll ads to display
   * @param maxAdPodDuration The maximum duration of the preroll ad(s) per ad pod
   *
   * @return The created SVSAdRuleData instance
   */
  @NonNull public static AdRuleData createPreroll(int adsToDisplay, long maxAdPodDuration) {
    // Same rules as a postroll, using the PREROLL type.
    return new AdRuleData(AdPartner.PREROLL, adsToDisplay, maxAdPodDuration, null, null, -1, -1);
  }

  public static final Creator<AdRuleData> CREATOR = new Creator<AdRuleData>() {
    @Override
    public AdRuleData createFromParcel(Parcel in) {
      return new AdRuleData(in);
    }

    @Override
    public AdRuleData[] newArray(int size) {
      return new AdRuleData[size];
    }
  };

  /** {@inheritDoc} */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Getter
   *
   * @return The maximum number of ad creatives associated with this SVSAdRuleData instance
   */
  public int getInstance() {
    return instance;
  }

  /**
   * Getter
   *
   * @return For midroll ads, the time interval between two consecutive ads
   */
  public long getInterval() {
    return interval;
  }

  /**
   * Getter
   *
   * @return The maximum overall duration of this type of ads
   */
  public long getMaxAdPodDuration() {
    return maxAdPodDuration;
  }

  /** {@inheritDoc} */
  @Override public int hashCode() {
    return Arrays.deepHashCode(new Object[] {
        adType, maxAdPodDuration, instance, percents, timeCodes, interval, offset
    });
  }

  /**
   * Getter
   *
   * @return For midroll ads, the time offset where the first ad of this type is displayed
   */
  public long getOffset() {
    return offset;
  }

  /**
   * Getter
   *
   * @return For midroll ads, an array of content progress values (percentages between 0 and 100) indicating when
   * ads of this type may be displayed, or null
   */
  @Nullable public double[] getPercents() {
    return percents;
  }

  /**
   * Getter
   *
   * @return For midroll ads, an array of time codes indicating when
   * ads of this type may be displayed, or null
   */
  @Nullable public String[] getTimeCodes() {
    return timeCodes;
  }

  /**
   * Getter
   *
   * @return The type of ads described in this SVSAdRuleData instance
   */
  @NonNull public AdPartner getAdType() {
    return adType;
  }
}
