/*
 * Holds ad server settings (site and network ids, base URL, extra GET and POST ad-call parameters)
 * and updates them from remote configuration. initialize checks the site id, initialises AdSdk,
 * stores the RemoteConfigManager and calls reload, which only asks that manager to fetch with
 * false. The manager answers through onConfigurationReceived, which feeds parseConfiguration.
 * Failures arrive through onConfigurationFailed, which retries reload after five seconds unless
 * the error is a RemoteConfigManager.ConfigurationException. Getters expose the parsed state, and
 * newAdRequest builds a PrivacyConsent from the context held by AdSdk and the targeting string.
 */
package app.core;

import android.content.Context;
import android.location.Location;
import android.webkit.URLUtil;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.logging.RequestSender;
import logging.Logger;
import privacy.ids.PrivacyConsent;
import remoteconfig.RemoteConfigListener;
import remoteconfig.RemoteConfigManager;

public class AdServerConfig implements RemoteConfigListener {
	public static final String LOG_TAG = "b";
	private boolean logEnabled;
	private boolean autoRefresh;


	@Nullable private RemoteConfigManager listener;


	private boolean gdprConsent;
	@Nullable private Location location;
	@Nullable private String targeting;
	@NonNull private String baseUrl;
	@Nullable private String testBaseUrl;
	private int siteId;
	private int networkId;

	@NonNull
	protected HashMap<String, Object> postParameters;

	@NonNull
	protected HashMap<String, String> getParameters;

	/**
	 * Set by parseConfiguration when the remote latestSDKVersionId exceeds the version it is
	 * given.
	 */
	boolean newerSdkAvailable;

	public class InvalidSiteIdException extends RuntimeException {
		InvalidSiteIdException(String msg) {
			super(msg);
		}
	}

	protected AdServerConfig() {
		logEnabled = false;
		autoRefresh = true;
		gdprConsent = false;
		location = null;
		targeting = null;
		baseUrl = "https://mobile.smartadserver.com";
		testBaseUrl = null;
		siteId = 0;
		networkId = 0;
		postParameters = new HashMap<>();
		getParameters = new HashMap<>();
		newerSdkAvailable = false;
	}

	@Override
	public void onConfigurationFailed(@NonNull Exception e) {
		Logger.getInstance().error("Unable to fetch remote configuration: " + e.toString());

		if (!(e instanceof RemoteConfigManager.ConfigurationException)) {
			Logger.getInstance().debug(LOG_TAG, "configuration fetch failed because of a network error, retrying in " + 5000 + "ms");
			// A new Timer is created on each failure, so reload runs on that Timer's own
			// background thread, not the caller's.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					reload();
				}
			}, 5000);
		}
	}

	@Override
	public void onConfigurationReceived(@NonNull Map<String, Object> configuration, @Nullable Map<String, Object> flags) {
		applyConfiguration(configuration, flags);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (!(o instanceof AdServerConfig))
			return false;

		AdServerConfig rhs = (AdServerConfig)o;

		// autoRefresh, testBaseUrl and both parameter maps take no part in equality, matching the
		// seven fields hashed below.
		return logEnabled == rhs.logEnabled
				&& gdprConsent == rhs.gdprConsent
				&& siteId == rhs.siteId
				&& networkId == rhs.networkId
				&& (location != null ? location.equals(rhs.location) : rhs.location == null)
				&& (targeting != null ? targeting.equals(rhs.targeting) : rhs.targeting == null)
				&& (baseUrl != null ? baseUrl.equals(rhs.baseUrl) : rhs.baseUrl == null);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[]{logEnabled, gdprConsent, location, targeting, baseUrl, siteId, networkId});
	}

	protected synchronized void initialize(@NonNull final Context context, @IntRange(from = 1) final int siteId, @NonNull RemoteConfigManager listener) {
		// A zero or negative id throws before AdSdk or the manager is touched, leaving state
		// unchanged.
		if(siteId <= 0) {
			throw new InvalidSiteIdException("Invalid siteID: must be > 0.");
		}

		AdSdk.init(context);

		this.siteId = siteId;
		this.listener = listener;
		reload();
	}

	public void notifyListener(boolean success) {
		if (listener != null) {
			listener.fetch(success);
		}
	}

	@Nullable
	public String getIabFrameworks() {
		try {
			if (postParameters.containsKey("iabFrameworks")) {
				// The list's toString gives "[a, b]"; stripping brackets and spaces yields "a,b".
				// A value that is not an ArrayList makes the cast throw and the method return
				// null.
				return ((ArrayList)postParameters.get("iabFrameworks")).toString().replace("[","").replace("]", "").replace(" ", "");
			}
		} catch (Exception e) {
			// Intentionally blank
		}

		return null;
	}

	@NonNull
	public PrivacyConsent newAdRequest() {
		final Context context = AdSdk.getContext();

		if(context == null) {
			throw new IllegalStateException("Application context is null and was not initialized");
		}

		return new PrivacyConsent(context, getTargeting());
	}

	protected void parseConfiguration(@NonNull Map<String, Object> config, @Nullable Map<String, Object> flags, @Nullable RequestSender logger, int sdkVersion) {
		newerSdkAvailable = false;
		Object pv = config.get("latestSDKVersionId");

		// A missing or non-Integer value leaves newerSdkAvailable false; with sdkVersion at
		// Integer.MAX_VALUE no Integer can be greater, so the warning never shows on that path.
		if(pv instanceof Integer && (Integer)pv > sdkVersion) {
			newerSdkAvailable = true;
			android.util.Log.w("SCSLibrary", "[SmartAdServer] Warning: a newer version of the SDK exists!");
			pv = config.get("latestSDKMessage");
			if (pv instanceof String && !((String)pv).isEmpty()) {
				android.util.Log.w("SCSLibrary", "[SmartAdServer] " + (String)pv);
			}
		}

		// Network id: only a positive value is kept
		pv = config.get("networkId");

		// A missing, non-Integer, zero or negative value keeps the previous networkId.
		if(pv instanceof Integer && (Integer)pv > 0) {
			networkId = (Integer)pv;
		} else if (logger != null) { // networkId missing or invalid
			logger.flush();
		}

		// Base URL: replaces the current one when it is a valid URL
		pv = config.get("adCallBaseURL");

		if(pv instanceof String) {
			String s = (String)pv;

			// An empty or invalid string leaves baseUrl as it was.
			if(s.length() > 0 && URLUtil.isValidUrl(s)) {
				baseUrl = s;
			}
		}

		// Additional ad call parameters
		pv = config.get("adCallAdditionalParameters");

		if(pv instanceof Map<?,?>) {
			Map<String,Object> addParams = (Map<String,Object>)pv;

			try {
				pv = addParams.get("post");

				if(pv instanceof Map<?,?>) {
					Map<String,Object> p = (Map<String,Object>)pv;
					// POST parameters are replaced as a whole by a copy of the remote map.
					postParameters = new HashMap<>(p);
				} else if (logger != null && pv != null){ // bad format for post
					logger.send(RequestSender.HttpMethod.POST);
				} // else no POST parameters
			} catch(Exception e) { // malformed post parameters
				if (logger != null) {
					logger.send(RequestSender.HttpMethod.POST);
				}
			}

			try {
				pv = addParams.get("get");

				if (pv instanceof Map<?, ?>) {
					Map<String, Object> p = (Map<String, Object>) pv;
					boolean failedToParseParams = false;
					for (String key : p.keySet()) {
						if (p.get(key) instanceof String) {
							// Unlike POST, GET entries are merged into the existing map, so keys
							// from earlier configurations stay; only String values are taken, and
							// any other value just sets the failure flag.
							getParameters.put(key, (String) p.get(key));
						} else {
							failedToParseParams = true;
						}
					}
					if (failedToParseParams && logger != null) { // bad format for get parameters
						logger.send(RequestSender.HttpMethod.GET);
					}
				} else if (logger != null && pv != null){
					logger.send(RequestSender.HttpMethod.GET);
				}
			} catch (Exception e) { // malformed get parameters
				if (logger != null) {
					logger.send(RequestSender.HttpMethod.GET);
				}
			}

		} else if (pv != null && logger != null) {// adCallAdditionalParameters is not a map
			// Reached when adCallAdditionalParameters is present but not a map; a missing value
			// sends nothing.
			logger.send(null);
		}
		// else no additional parameters

		Logger.getInstance().debug(LOG_TAG, "configuration successful updated with networkId=" + networkId + " / baseUrl=" + baseUrl);
	}

	/*
		Parses configuration data, but does not attempt to log errors that it might find.
	 */
	protected void applyConfiguration(@NonNull Map<String, Object> configuration, @Nullable Map<String, Object> flags) {
		// With no logger, every malformed entry is silently skipped.
		parseConfiguration(configuration, flags, null, Integer.MAX_VALUE);
	}


	public boolean isAvailable() {
		// Returns the gdprConsent flag, which in this class is only ever set, to false, by the
		// constructor.
		return gdprConsent;
	}

	@Nullable
	public Location getLastLocation() {
		return location;
	}

	@NonNull
	public Map<String, String> getGetParameters() {
		// Returns the field itself, so changes made by the caller affect later requests.
		return getParameters;
	}

	@NonNull
	public Map<String, Object> getPostParameters() {
		return postParameters;
	}

	@NonNull
	public String getBaseUrl() {
		// A non-empty testBaseUrl overrides the remote or default base URL.
		return hasTestBaseUrl() ? testBaseUrl : baseUrl;
	}

	@Nullable
	public String getTargeting() {
		return targeting;
	}

	public int getNetworkId() {
		return networkId;
	}

	public boolean hasListener() {
		return listener != null;
	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public void reload() {
			// Only forwards fetch(false) to the manager; before initialize has stored one, it does
			// nothing.
			notifyListener(false);
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public boolean hasTestBaseUrl() {
		if(testBaseUrl != null && testBaseUrl.length() > 0) {
			return true;
		}

		return false;
	}
}
