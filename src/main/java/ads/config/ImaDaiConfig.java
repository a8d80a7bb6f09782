/*
 * Immutable ad configuration for the IMA DAI client type, built through the nested builder, which
 * fixes the client type and optionally adds settings. Parceling goes through JSON: writeToParcel
 * writes the whole object as one string using the shared parser, and CREATOR reads that string
 * back and parses it. A JSONException while reading is printed and turns into a null result
 * instead of a thrown error.
 */
package ads.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import ads.base.AdConfigBase;
import ad.json.AdConfigParser;
import ads.config2.AdClientType;
import ads.ima.ImaDaiSettings;
import ad.factory.AdvertisingParserFactory;

/**
 * Object describing an IMA DAI ad.
 */
public class ImaDaiConfig extends AdConfigBase implements Parcelable {
	@Nullable
	private final ImaDaiSettings adParams;

	// private constructor
	private ImaDaiConfig(ImaDaiConfigBuilder builder) {
		super(builder);
		// Null when the builder's setAdParams was never called.
		adParams = builder.adParams;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		AdConfigParser parser = AdvertisingParserFactory.getParser();
		// Exactly one string is written, and readFromParcel reads exactly one back, so the two
		// must stay in step.
		dest.writeString(parser.toJson(this).toString());
	}

	public static final Parcelable.Creator<ImaDaiConfig> CREATOR = new Parcelable.Creator() {
		public Object createFromParcel(Parcel parcel) {
			return readFromParcel(parcel);
		}

		public Object[] newArray(int size) {
			return new ImaDaiConfig[size];
		}

		private ImaDaiConfig readFromParcel(Parcel in) {
			AdConfigParser parser = AdvertisingParserFactory.getParser();
			String adJson = in.readString();
			ImaDaiConfig adConfig = null;
			try {
				// The cast requires the parser to yield an ImaDaiConfig for this JSON; any other
				// type throws ClassCastException.
				adConfig = (ImaDaiConfig)parser.parseConfigFromString(adJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return adConfig;
		}
	};

	@Nullable
	public ImaDaiSettings getAdParams() {
		return adParams;
	}

	/**
	 * Builder class for creating instances of {@link ImaDaiConfig}.
	 */
	public static class ImaDaiConfigBuilder extends AdConfigBase.AdConfigBaseBuilder {
		private ImaDaiSettings adParams;

		/**
		 * Instantiates a new ad request builder.
		 */
		public ImaDaiConfigBuilder() {
			super();
			// Set after super() so every config from this builder reports IMA_DAI.
			adClientType = AdClientType.IMA_DAI;
		}

		public ImaDaiConfigBuilder setAdParams(@NonNull ImaDaiSettings adParams) {
			this.adParams = adParams;
			return this;
		}

		@Override
		public ImaDaiConfig build() {
			return new ImaDaiConfig(this);
		}
	}
}
