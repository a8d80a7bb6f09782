/*
 * Gives the player's JavaScript an object named ImaNativePlugin. Each @JavascriptInterface method
 * posts its work to the handler, so the work runs on the handler's thread in call order. init must
 * come first: initSdk builds the SDK settings, the ad player, the shared hub and the
 * ImaAdsController. Before that, and after destroy, the request, pause and skip handlers return
 * without effect because the controller is null. Ad requests become AdConfig lists passed to the
 * controller's setAdGroups. The controller calls back into unblockContent and setCues.
 */
package com.jwplayer.ima;

import player2.PlayerListenerHandle;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import ads.config2.AdConfig;
import adloader.AdRequestFactory;
import adloader.AdSessionFactory;
import ads.loader.AdsLoaderFactory;
import adloader.AdsLoaderSource;
import adloader.AdsManagerFactory;
import ad.json.AdScheduleSerializer;
import ad.json.ImaSettingsJsonParser;
import app.ads.AdSettings;
import app.advert.CaptionCue;
import app.advert.CuePointFactory;
import app.events.FullscreenEventBus;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.longtailvideo.jwplayer.ima.ExoAdPlayer;
import events.AdEvent2;
import events.ViewableEvent;
import logging2.AdPlaybackController;
import logging2.JavascriptExecutor;
import playerconfig.PlayerFactory;
import playerconfig.VolumeSource;
import org.json.JSONException;
import adplayback.ContentProgressProvider;
import adplayback.PlaybackController;

import java.util.ArrayList;
import java.util.List;

public final class ImaJavascriptBridge {
	ImaSdkSettings sdkSettings;
	private PlayerFactory sessionConfig;
	/**
	 * Null before init and after destroy; every handler checks it.
	 */
	private ImaAdsController imaAdsController;
	/**
	 * Runs script in the player page; the controller also uses it to block content.
	 */
	final JavascriptExecutor playerBridge;
	private final ViewGroup adContainer;
	private final ContentProgressProvider adsRequestHandler;
	private final PlaybackController adPlaybackListener;
	private final PlayerListenerHandle adsRequestFactory;
	private final AdPlaybackController cueConsumer;
	private final FullscreenEventBus<ViewableEvent> contentStateListener;
	private final FullscreenEventBus<AdEvent2> adStateListener;
	private final ImaSettingsJsonParser settingsParser;
	private final AdScheduleSerializer adTagListParser;
	private final AdsLoaderSource adsLoaderFactory;
	private final AdsManagerFactory managerFactory;
	private final ImaSdkFactory sdkFactory;
	private ExoAdPlayer adDisplayContainer;
	private final Context context;
	private final Lifecycle lifecycle;
	private final Handler handler;
	private AdErrorEvent.AdErrorListener adErrorListener;

	public ImaJavascriptBridge(Context context,
							   Lifecycle lifecycle,
							   WebView webView,
							   Handler handler,
							   JavascriptExecutor playerBridge,
							   ViewGroup adContainer,
							   ContentProgressProvider adsRequestHandler,
							   PlaybackController adPlaybackListener,
							   PlayerListenerHandle adsRequestFactory,
							   AdPlaybackController cueConsumer,
							   FullscreenEventBus<ViewableEvent> contentStateListener,
							   FullscreenEventBus<AdEvent2> adStateListener,
							   ImaSettingsJsonParser settingsParser,
							   AdScheduleSerializer adTagListParser,
							   AdsLoaderSource adsLoaderFactory,
							   AdsManagerFactory managerFactory,
							   ImaSdkFactory sdkFactory,
							   PlayerFactory sessionConfig)
	{
		this.context = context;
		this.lifecycle = lifecycle;
		this.handler = handler;
		this.playerBridge = playerBridge;
		this.adContainer = adContainer;
		this.adsRequestHandler = adsRequestHandler;
		this.adPlaybackListener = adPlaybackListener;
		this.adsRequestFactory = adsRequestFactory;
		this.cueConsumer = cueConsumer;
		this.contentStateListener = contentStateListener;
		this.adStateListener = adStateListener;
		this.settingsParser = settingsParser;
		this.adTagListParser = adTagListParser;
		this.adsLoaderFactory = adsLoaderFactory;
		this.managerFactory = managerFactory;
		this.sdkFactory = sdkFactory;
		this.sessionConfig = sessionConfig;

		// The interface is attached on the handler's thread after construction.
		this.handler.post(() -> this.attachToWebView(webView));

		// Passed to the controller and to every AdsLoader it creates. A loader error only logs and
		// unblocks content; manager errors are handled separately in the controller.
		this.adErrorListener = new AdErrorEvent.AdErrorListener() {
			@Override
			public final void onAdError(AdErrorEvent evt) {
				Log.e("IMADBG", "Ad Error: " + evt.getError().getMessage());
				ImaJavascriptBridge.this.unblockContent();
			}
		};
	}

	/**
	 * Null settings, or settings that fail to parse as JSON, fall back to a default settings
	 * object; the JSON error is only printed.
	 */
	private void initSdk(String serializedSettings, String key)
	{
		ImaSdkSettings _sdkSettings = null;

		if (serializedSettings != null) {
			try {
				AdSettings _settings = this.settingsParser.parse(serializedSettings);

				_sdkSettings = this.sdkFactory.createImaSdkSettings();
				// Ad breaks are set to auto-play whenever parsed settings are used; the default
				// object is left as the SDK creates it.
				_sdkSettings.setAutoPlayAdBreaks(true);
				_sdkSettings.setLanguage(_settings.language);
				_sdkSettings.setMaxRedirects(_settings.maxRedirects);
				_sdkSettings.setPlayerType(_settings.playerType);
				_sdkSettings.setPlayerVersion(_settings.playerVersion);
				_sdkSettings.setPpid(_settings.ppid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (_sdkSettings == null)
			_sdkSettings = this.sdkFactory.createImaSdkSettings();

		VolumeSource _audioSessionState = new VolumeSource();

		// Each init makes a new ad player with its own VolumeSource.
		ExoAdPlayer _player = new ExoAdPlayer(this.lifecycle, this.adsRequestFactory, this.cueConsumer, this.sessionConfig, _audioSessionState);

		ImaSdkFactory.createAdDisplayContainer(this.adContainer, _player);
		this.sdkSettings = _sdkSettings;

		AdsLoaderFactory _adsLoaderSource = new AdsLoaderFactory();
		ImaSdkFactory _sdkFactory = this.sdkFactory;
		ContentProgressProvider _contentHandler = this.adsRequestHandler;
		PlaybackController _contentListener = this.adPlaybackListener;
		ExoAdPlayer _adPlayer = _player;
		AdPlaybackController _audioState = this.cueConsumer;
		FullscreenEventBus<ViewableEvent> _cueListener = this.contentStateListener;
		FullscreenEventBus<AdEvent2> _eventAdapter = this.adStateListener;
		Lifecycle _lifecycle = this.lifecycle;
		Handler _handler = this.handler;
		ViewGroup _adContainer = this.adContainer;
		Context _context = this.context;
		ImaSdkSettings _sdkSettings2 = this.sdkSettings;
		AdErrorEvent.AdErrorListener _errorListener = this.adErrorListener;

		AdSessionFactory _sessionFactory = new AdSessionFactory();
		ImaLoaderHub _loader;

		// One hub is shared until its lifecycle is destroyed
		if (ImaLoaderHub.instance == null) {
			AdRequestFactory _rf = new AdRequestFactory();
			// key is used only when the hub is created; a later init with another key reuses the
			// existing hub until its lifecycle is destroyed.
			ImaLoaderHub.instance = new ImaLoaderHub(_lifecycle, _handler, _rf, _sessionFactory, key);
		}
		_loader = ImaLoaderHub.instance;

		// The controller gets this bridge so it can call unblockContent and setCues.
		ImaAdsController _pluginController = new ImaAdsController(
			this,
			_sdkFactory,
			_contentHandler,
			_contentListener,
			_adPlayer,
			_audioState,
			_cueListener,
			_eventAdapter,
			_loader,
			_adsLoaderSource,
			_adContainer,
			_context,
			_sdkSettings2,
			_errorListener,
			_lifecycle,
			_handler
		);

		this.imaAdsController = _pluginController;
		this.adDisplayContainer = _player;
	}

	/**
	 * True pauses and false resumes the current manager; no-op without a controller or manager.
	 */
	private void setPaused(boolean activate) {
		if (this.imaAdsController == null) {
			return;
		}
		AdsManager _mgr = this.imaAdsController.adsManager;
		if (_mgr == null) {
			return;
		}
		if (activate) {
			_mgr.pause();
		} else {
			_mgr.resume();
		}
	}

	/**
	 * Each URL string becomes its own group with an empty placement, so the tags play as
	 * successive groups with auto-start on. Example: two strings give a list of two groups.
	 */
	private void requestAdTags(String[] urlStrings, boolean registerCuePoints) {
		if (urlStrings == null || urlStrings.length == 0 || this.imaAdsController == null) {
			return;
		}
		List<AdConfig> _arrangement = new ArrayList<>(urlStrings.length);
		for (String urlString : urlStrings) {
			_arrangement.add(new AdConfig.AdConfigBuilder().setIdsArray(urlString).setPlacement("").build());
		}

		this.imaAdsController.setAdGroups(_arrangement, registerCuePoints, true);
	}

	private void requestVmapTag(String tag) {
		// A single tag that registers cue points.
		this.requestAdTags(new String[]{tag}, true);
	}

	private void requestAds2(String tagGroups, boolean registerCuePoints) {
		if (tagGroups == null || this.imaAdsController == null) {
			return;
		}
		try {
			// The JSON string is parsed into groups; on a JSON error the stack trace is printed
			// and no request is made.
			List<AdConfig> list = this.adTagListParser.parseAdListFromString(tagGroups);
			this.imaAdsController.setAdGroups(list, false, registerCuePoints);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	private void playAdTags(String[] urlStrings) {
		// Same as requestAdTags but without cue points.
		this.requestAdTags(urlStrings, false);
	}

	private void attachToWebView(WebView webView) {
		// The name under which page script reaches these methods.
		webView.addJavascriptInterface(this, "ImaNativePlugin");
	}

	/**
	 * Public because the controller and the error listener both call it.
	 */
	public final void unblockContent() {
		playerBridge.evaluate("playerInstance.plugins.imaPluginSdk.unblockContent();");
	}
	/**
	 * Teardown order: destroy the manager, release the playback controller, release the loader,
	 * drop the controller, then stop the ad player. Later calls do nothing until init runs again.
	 */
	private void destroyPlugin() {
		if (this.imaAdsController != null) {
			if (this.imaAdsController.adsManager != null) {
				this.imaAdsController.adsManager.destroy();
				this.imaAdsController.adsManager = null;
			}
			if (this.imaAdsController.playbackController != null)
				this.imaAdsController.playbackController.release();
			this.imaAdsController.releaseAdsLoader();
			this.imaAdsController = null;
		}
		if (this.adDisplayContainer != null) {
			this.adDisplayContainer.stopPlayback();
			this.adDisplayContainer = null;
		}
	}

	/**
	 * Only skips when a manager exists.
	 */
	private void skipCurrentAd() {
		if (this.imaAdsController != null && this.imaAdsController.adsManager != null) {
			this.imaAdsController.adsManager.skip();
		}
	}

	@JavascriptInterface
	public final void setCues(float[] startTimes)
	{
		// Not posted, so it runs on the calling thread; each start time becomes a cue from its
		// string form, e.g. 12.5f gives "12.5".
		List<CaptionCue> list = new ArrayList<>(startTimes.length);
		for (float start : startTimes)
			list.add(CuePointFactory.create(String.valueOf(start)));
		this.cueConsumer.setCues(list);
	}

	/**
	 * WebView calls interface methods on its own background thread; posting moves the teardown
	 * onto the handler's thread.
	 */
	@JavascriptInterface
	public final void destroy() {
		this.handler.post(() -> this.destroyPlugin());
	}

	@JavascriptInterface
	public final void init(String serializedSettings, String key) {
		// Setup is posted so that it happens before requests that page script makes later.
		this.handler.post(() -> this.initSdk(serializedSettings, key));
	}
	@JavascriptInterface
	public final void pauseAd(boolean isPaused) { this.handler.post(() -> this.setPaused(isPaused)); }
	@JavascriptInterface
	public final void playAd(String[] urlStrings) {
		this.handler.post(() -> this.playAdTags(urlStrings));
	}
	@JavascriptInterface
	public final void requestAds(String tagGroups, boolean registerCuePoints) {
		// The group JSON is parsed on the handler's thread.
		this.handler.post(() -> this.requestAds2(tagGroups, registerCuePoints));
	}
	@JavascriptInterface
	public final void requestVmap(String tag) { this.handler.post(() -> this.requestVmapTag(tag)); }
	@JavascriptInterface
	public final void skipAd() { this.handler.post(() -> this.skipCurrentAd()); }
}
