package privacy.ids;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import app.consent.TcfConsent;
import app.core.AdSdk;
import privacy.ccpa.CcpaConsent;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Retrieve GDPR consent status, advertising id, custom id or a generated transient id.
 */
public class PrivacyConsent {

    private WeakReference<Context> contextRef;

    @NonNull
    private IdSource idType;
    @Nullable
    private String advertisingId;

    @Nullable
    private String customId;

    @Deprecated
    @NonNull
    private LegacyIdType legacyIdType;
    @NonNull
    @Deprecated
    private String legacyId;

    /**
     * @param context        context requesting
     * @param gdprApplicable unused
     * @param customId       custom id, may be null
     */
    @Deprecated
    public PrivacyConsent(@NonNull Context context, boolean gdprApplicable, @Nullable String customId) {

        this(context, customId);
    }

    /**
     * @param context  context requesting
     * @param customId custom id, may be null
     */
    public PrivacyConsent(@NonNull Context context, @Nullable String customId) {

        this.contextRef = new WeakReference<>(context);
		this.customId = customId;

		this.advertisingId = AdSdk.getAdvertisingId(context);

		// Priority is a custom id, then a non-empty advertising id, then a transient id. Only null
		// counts as absent, so an empty custom id is still used as CUSTOM_ID.
		if (customId == null) {
			if (advertisingId != null && advertisingId.length() > 0) {
				// Google AD Id is available - use it
				this.idType = IdSource.ADVERTISING_ID;
				this.legacyIdType = LegacyIdType.ADVERTISING_ID;
				this.legacyId = advertisingId;
			} else {
				// Google AD Id is not available
				// Generate transientId
				String transientId = getTransientId();
				if (transientId != null) {
					this.idType = IdSource.TRANSIENT_ID;
					this.legacyIdType = LegacyIdType.TRANSIENT_ID;
					this.legacyId = transientId;
				} else {
					this.idType = IdSource.UNKNOWN;
					this.legacyIdType = LegacyIdType.UNKNOWN;
					this.legacyId = "0000000000000000";
				}
			}
		} else {
			// Custom id is provided - use it
			this.idType = IdSource.CUSTOM_ID;
			this.legacyIdType = LegacyIdType.CUSTOM_ID;
			this.legacyId = customId;
		}
    }

    @Deprecated
    public enum LegacyIdType {
        UNKNOWN, ADVERTISING_ID, TRANSIENT_ID, CUSTOM_ID;

		/**
		 * Maps each legacy constant to the IdSource constant with the same name.
		 */
		public IdSource toIdType() {
        	switch (this) {
				case ADVERTISING_ID:
					return IdSource.ADVERTISING_ID;
				case TRANSIENT_ID:
					return IdSource.TRANSIENT_ID;
				case CUSTOM_ID:
					return IdSource.CUSTOM_ID;
				default:
					// UNKNOWN
					return IdSource.UNKNOWN;
			}
		}
    }

    /**
     * Parse the TCF consent stored in the default shared preferences.
     *
     * @return truthy if consent is given, else false.
     */
    public final boolean isConsentGiven() {
        // With the context gone, this reports no consent.
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences gdprSettings = PreferenceManager.getDefaultSharedPreferences(context);
            // Consent is assumed unless GDPR is marked as applying.
            boolean doesUserConsent = true;
            int gdprApplies = -1;
            try {
                // A missing or unreadable value stays at -1, which does not count as GDPR
                // applying.
                gdprApplies = gdprSettings.getInt("IABTCF_gdprApplies", -1);
            } catch (Exception e) {
            }
            boolean hasGoogleConsent = false;
            boolean hasPubConsent = false;
            try {
                String vendorConsents = gdprSettings.getString("IABTCF_VendorConsents", null);
                String purposeConsents = gdprSettings.getString("IABTCF_PurposeConsents", null);
                // Indexes are 0-based and each character is '1' or '0'. A null or too-short string
                // throws, the exception is swallowed, and both flags stay false.
                hasGoogleConsent = vendorConsents.charAt(44) == '1';
                hasPubConsent = purposeConsents.charAt(0) == '1' &&
                        purposeConsents.charAt(1) == '1' &&
                        purposeConsents.charAt(3) == '1' &&
                        purposeConsents.charAt(6) == '1' &&
                        purposeConsents.charAt(9) == '1';
            } catch (Exception e) {
            }
            // For example, with gdprApplies 1 and no consent strings stored, this returns false.
            // With gdprApplies -1 it returns true whatever the strings hold.
            if (gdprApplies == 1 && !(hasGoogleConsent && hasPubConsent)) {
                doesUserConsent = false;
            }
            return doesUserConsent;
        }
        return false;
    }


    @Nullable
    public CcpaConsent getUspPrivacy() {
        Context context = contextRef.get();
        CcpaConsent uspPrivacy = null;
        // Returns null when the context is gone or no US privacy string is stored.
        if (context != null) {
            SharedPreferences gdprSettings = PreferenceManager.getDefaultSharedPreferences(context);
            String consentString = gdprSettings.getString("IABUSPrivacy_String", null);
            if (consentString != null) {
                uspPrivacy = new CcpaConsent(consentString);
            }
        }
        return uspPrivacy;
    }


    @Nullable
    public TcfConsent getTcfConsent() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences gdprSettings = PreferenceManager.getDefaultSharedPreferences(context);
            // The TCF v2 key is preferred. The older consent string key is read only when it is
            // absent.
            String consentString = gdprSettings.getString("IABTCF_TCString", null);
            if (consentString == null) {
                consentString = gdprSettings.getString("IABConsent_ConsentString", null);
            }
            if (consentString != null) {
                TcfConsent tcfConsent = new TcfConsent(consentString);
                return tcfConsent;
            }
        }
        return null;
    }

    /**
     * @return Advertising id bases on GAID
     */
    @Nullable
    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * @return Custom id
     */
    @Nullable
    public String getCustomId() {
		return customId;
    }

    /**
     * @return Stored transient id, regenerated when it is missing or older than 30 seconds.
     */
    @NonNull
    public String getTransientId() {
        // Locks on the class object, so all instances share one lock while they read and refresh
        // the stored id.
        synchronized (getClass()) {
            Context context = contextRef.get();
            String id;
            if (context != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                id = prefs.getString("smart_transientId", null);
                // A missing date reads as 0, which makes delta large enough to force a new id.
                long generationDate = prefs.getLong("smart_transientId_generation_Date", 0L);
                long now = System.currentTimeMillis();
                long delta = now - generationDate;
                // 30000 ms is 30 seconds. An id written at t and read at t+31000 is replaced.
                if (id == null || delta > 30000) {
                    id = generateUuid();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("smart_transientId", id);
					editor.putLong("smart_transientId_generation_Date", System.currentTimeMillis());
					// apply() writes to disk asynchronously. The in-memory preferences see the new
					// values right away.
					editor.apply();
                }
            } else {
                // Without a context the id is not stored, so every call returns a different UUID.
                id = generateUuid();
            }
            return id;
        }
    }

    /**
     * @return Whether the user has opted out of personalized ad tracking.
     */
    public boolean isLimitAdTracking() {
        Context context = contextRef.get();
        boolean isLimitAdTracking = false;
        // Reports false when the context is gone.
        if (context != null) {
            isLimitAdTracking = AdSdk.isLimitAdTracking(context);
        }
        return isLimitAdTracking;
    }

    /**
     * Random UUID
     *
     * @return Returns a {@code String} object representing this
     * {@code UUID}.
     */
    @NonNull
    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Determine source of the ID
     *
     * @return source of the ID
     */
    @NonNull
    public IdSource getIdType() {
        return idType;
    }

    /**
     * @return Legacy source of the ID
     */
    @Deprecated
    @NonNull
    public LegacyIdType getLegacyIdType() {
        return legacyIdType;
    }
}
