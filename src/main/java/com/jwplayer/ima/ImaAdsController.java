/*
 * Runs a queue of ad groups through the IMA SDK, one ad tag at a time. setAdGroups fills
 * pendingAdGroups and calls advanceAdGroup, which makes the head group current and copies its tag
 * URLs into adTagUrls. requestNextAdTag then takes one URL and builds a fresh AdsLoader for it.
 * onAdsManagerLoaded attaches listeners, and those listeners loop back to requestNextAdTag on an
 * error or to advanceAdGroup when all ads complete. When no groups are left, releaseManagerIfIdle
 * unblocks content and destroys the manager. The controller also registers with the shared
 * ImaLoaderHub, whose setEnabled(false) callback drops the queue.
 */
package com.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import ads.config2.AdConfig;
import ads.config2.AdPodPosition;
import ads.loader.AdsLoaderFactory;
import ads.reporting.ImaAdEventReporter;
import app.events.FullscreenEventBus;
import com.longtailvideo.jwplayer.ima.ExoAdPlayer;
import events.AdEvent2;
import events.ViewableEvent;
import logging2.AdPlaybackController;
import requests.RequestParamsApplier;
import adplayback.AdPodPositionMapper;
import adplayback.ContentProgressProvider;
import adplayback.HubListener;
import adplayback.PlaybackController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImaAdsController implements AdsLoader.AdsLoadedListener, HubListener {
	private static final String TAG = "a";
	private AdsLoader adsLoader;
	/**
	 * Package-private because ImaJavascriptBridge reads it directly to pause, resume, skip and
	 * destroy the running manager.
	 */
	AdsManager adsManager;
	private ImaAdEventReporter requestHandler;
	private final ImaJavascriptBridge pluginBridge;
	private final ImaSdkFactory sdkFactory;
	private final ContentProgressProvider contentProgressProvider;
	private final ExoAdPlayer playbackListener;
	private final AdPlaybackController muteState;
	private final FullscreenEventBus<ViewableEvent> cueListener;
	private final FullscreenEventBus<AdEvent2> adStateListener;
	private final ImaLoaderHub hubLoader;
	private AdsLoaderFactory adsLoaderFactory;
	private ViewGroup adContainer;
	private Context context;
	private ImaSdkSettings sdkSettings;
	private AdErrorEvent.AdErrorListener adErrorListener;
	private AdConfig currentAdGroup;
	/**
	 * Groups not yet started; the head is removed when advanceAdGroup makes it current.
	 */
	private CopyOnWriteArrayList<AdConfig> pendingAdGroups = new CopyOnWriteArrayList<>();
	private AdPodPosition adFormat = AdPodPosition.UNKNOWN;
	/**
	 * Tag URLs of the current group that have not been requested yet, consumed from the front.
	 */
	private CopyOnWriteArrayList<String> adTagUrls = new CopyOnWriteArrayList<>();
	private boolean cuePointsEnabled = false;
	private boolean autoStart = false;
	/**
	 * Set by the LOADED event and reset before every request, so setAdGroups only calls start on a
	 * manager that has finished loading for the current tag.
	 */
	private boolean adStarted = false;
	/**
	 * When false, setAdGroups ignores every call.
	 */
	private boolean enabled = true;
	final PlaybackController playbackController;
	private PrivateLifecycleObserverIc lifecycleObserver;

	public ImaAdsController(ImaJavascriptBridge pluginBridge, 
							ImaSdkFactory sdkFactory,
							ContentProgressProvider contentProgressProvider,
							PlaybackController playbackController, 
							ExoAdPlayer playbackListener, 
							AdPlaybackController muteState, 
							FullscreenEventBus<ViewableEvent> cueListener,
							FullscreenEventBus<AdEvent2> adStateListener, 
							ImaLoaderHub hubLoader,
							AdsLoaderFactory adsLoaderFactory,
							ViewGroup adContainer,
							Context context,
							ImaSdkSettings sdkSettings,
							AdErrorEvent.AdErrorListener adErrorListener,
							Lifecycle lifecycle,
							Handler handler) {
		this.pluginBridge = pluginBridge;
		this.sdkFactory = sdkFactory;
		this.contentProgressProvider = contentProgressProvider;
		this.playbackController = playbackController;
		this.playbackListener = playbackListener;
		this.muteState = muteState;
		this.cueListener = cueListener;
		this.adStateListener = adStateListener;
		this.hubLoader = hubLoader;
		this.adsLoaderFactory = adsLoaderFactory;
		this.adContainer = adContainer;
		this.context = context;
		this.sdkSettings = sdkSettings;
		this.adErrorListener = adErrorListener;
		// Posted, so the lifecycle observer is added later on the handler's thread rather than
		// inside the constructor.
		handler.post(() -> this.observeLifecycle(lifecycle));
	}

	/**
	 * Only the group queue is checked, not adTagUrls: it returns false and changes nothing while
	 * groups wait; otherwise it unblocks content, destroys any manager and returns true.
	 */
	private boolean releaseManagerIfIdle() {
		if (this.pendingAdGroups.size() > 0)
			return false;

		this.pluginBridge.unblockContent();
		if (this.adsManager != null) {
			this.adsManager.destroy();
			this.adsManager = null;
		}

		return true;
	}

	private void advanceAdGroup() {
		// The playback controller is released on every group change, including the last one when
		// the queue is empty.
		this.playbackController.release();

		if (this.releaseManagerIfIdle())
			return;

		// Take the head group, make it current, derive its pod position and replace the tag list
		// with its ids before removing it from the queue.
		AdConfig _ag = this.pendingAdGroups.get(0);
		this.currentAdGroup = _ag;
		this.adFormat = AdPodPositionMapper.toPodPosition(_ag);
		this.adTagUrls.clear();
		this.adTagUrls.addAll(_ag.getIds());
		this.pendingAdGroups.remove(0);
		this.requestNextAdTag();
	}

	private void requestNextAdTag() {
		// A group whose tags are used up moves on to the next group, so this and advanceAdGroup
		// recurse until a tag is found or the queue empties.
		if (this.adTagUrls.size() <= 0) {
			this.advanceAdGroup();
			return;
		}

		String _url = this.adTagUrls.get(0);
		this.adTagUrls.remove(0);
		// requestHandler must already exist; setAdGroups creates it before the first
		// advanceAdGroup.
		this.requestHandler.setContentTag(_url);

		AdsRequest _r = this.sdkFactory.createAdsRequest();
		_r.setAdTagUrl(_url);

		// currentAdGroup is non-null here because advanceAdGroup sets it before the first request.
		RequestParamsApplier.apply(_r, this.currentAdGroup.getExtras());

		_r.setContentProgressProvider(this.contentProgressProvider);
		_r.setAdWillPlayMuted(this.muteState.isViewable());

		// Reset so a LOADED flag from the previous tag cannot make setAdGroups start the new
		// manager early.
		adStarted = false;
		// One loader per request: the old loader loses its listeners and is released before a new
		// one is made with this object as the loaded listener.
		this.releaseAdsLoader();
		this.adsLoader = AdsLoaderFactory.createAdsLoader(
			this.sdkFactory,
			this.adContainer,
			this.playbackListener,
			this.context, this.sdkSettings,
			this.adErrorListener,
			this
		);

		this.adsLoader.requestAds(_r);
	}

	@Override
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;

		if (enabled)
			return;

		autoStart = false;
		pendingAdGroups.clear();
		releaseManagerIfIdle();
	}

	/**
	 * Safe to call repeatedly; the loader is null afterwards.
	 */
	final void releaseAdsLoader() {
		if (this.adsLoader != null) {
			this.adsLoader.removeAdErrorListener(this.adErrorListener);
			this.adsLoader.removeAdsLoadedListener(this);
			this.adsLoader.release();
			this.adsLoader = null;
		}
	}

	/**
	 * Nothing happens for a null or empty list, a first group without ids, or a disabled
	 * controller. Otherwise the controller registers with the hub on every call.
	 */
	public final void setAdGroups(List<AdConfig> _groups, boolean _registerCuePoints, boolean _autoStart) {
		if (_groups == null || _groups.isEmpty())
			return;
		AdConfig _ag = _groups.get(0);
		if (_ag == null || _ag.getIds() == null || _ag.getIds().isEmpty())
			return;
		if (!this.enabled)
			return;

		this.hubLoader.register(this);
		this.cuePointsEnabled = _registerCuePoints;
		this.autoStart = _autoStart;

		// With no current group, the list always replaces the queue. Example: current ids [A], new
		// ids [B] with placement "" gives true. New ids [B] with placement "mid" while the current
		// placement is "pre" gives false. Same ids always give false.
		boolean _newPlacement = true;
		if (this.currentAdGroup != null) {
			boolean _newAdTag = !this.currentAdGroup.getIds().equals(_groups.get(0).getIds());
			boolean _modifiedPlacement = !_groups.get(0).getPlacement().equals("");
			boolean _alreadyPlacedCorrectly = this.currentAdGroup.getPlacement().equals(_groups.get(0).getPlacement());
			_newPlacement = _newAdTag && !(_modifiedPlacement && !_alreadyPlacedCorrectly);
		}
		if (_newPlacement) {
			this.pendingAdGroups.clear();
			this.pendingAdGroups.addAll(_groups);
			AdConfig _ag2 = _groups.get(0);
			AdPodPosition _position = AdPodPositionMapper.toPodPosition(_ag2);
			// A new reporter is built from the first tag of the first group and the group count,
			// and is set as the ad player's host so that playback callbacks reach it.
			this.requestHandler = new ImaAdEventReporter(_ag2.getIds().get(0), this.muteState, this.adStateListener, this.cueListener, this.playbackListener, _position, _groups.size());
			this.playbackListener.host = this.requestHandler;
			// If a manager exists, it is destroyed first. The first request of the new queue then
			// starts at once.
			if (this.adsManager != null) {
				this.adsManager.destroy();
				this.adsManager = null;
			}
			this.advanceAdGroup();
			return;
		}
		// Same placement: only the pod size is updated, and an already loaded manager is started
		// when auto-start is on.
		ImaAdEventReporter _r = this.requestHandler;
		int n = _groups.size();
		_r.podTracker.podSize = n;
		boolean _isLoaded = this.adStarted;
		if (this.autoStart && _isLoaded)
			this.adsManager.start();
	}
	@Override // com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener
	public void onAdsManagerLoaded(AdsManagerLoadedEvent _evt) {
		// Each loaded manager gets its own listeners, which capture that manager.
		AdsManager _manager = _evt.getAdsManager();
		_manager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
			@Override
			public final void onAdError(AdErrorEvent evt) {
				Log.e("IMADBG", "Ad Error: " + evt.getError().getMessage());
				// The failing manager is destroyed; the field is cleared only if it still points
				// to it, and the next tag of the group is tried.
				_manager.destroy();
				if (ImaAdsController.this.adsManager == _manager)
					ImaAdsController.this.adsManager = null;
				ImaAdsController.this.requestNextAdTag();
			}
		});
		_manager.addAdEventListener(new AdEvent.AdEventListener() {
			@Override
			public final void onAdEvent(AdEvent e) {
				if (e.getType() != AdEvent.AdEventType.AD_PROGRESS)
					Log.e("IMADBG", "Event: " + e.getType());
				// Every event goes to the reporter, with the current pod position and placement,
				// before it is handled here.
				ImaAdsController.this.requestHandler.onAdEvent(e, ImaAdsController.this.adFormat, ImaAdsController.this.currentAdGroup.getPlacement());
				switch (e.getType()) {
					case CONTENT_PAUSE_REQUESTED:
						// Asks the player page through script to block content while the ad break
						// plays.
						ImaAdsController.this.pluginBridge.playerBridge.evaluate("playerInstance.plugins.imaPluginSdk.blockContent();");
						break;
					case RESUMED:
						ImaAdsController.this.playbackListener.resume();
						break;
					case LOADED:
						// Marks the manager as loaded; it starts here only with auto-start, or
						// later from setAdGroups.
						ImaAdsController.this.adStarted = true;
						if (ImaAdsController.this.autoStart) {
							String unused = ImaAdsController.TAG;
							_manager.start();
							break;
						}
						break;
					case ALL_ADS_COMPLETED:
						String unused2 = ImaAdsController.TAG;
						// The group is finished: drop it and its loader, then either start the
						// next group or release everything if the queue is empty.
						ImaAdsController.this.currentAdGroup = null;
						ImaAdsController.this.releaseAdsLoader();
						ImaAdsController.this.advanceAdGroup();
						break;
					case CONTENT_RESUME_REQUESTED:
						// Content resumes for good only when no groups are queued.
						ImaAdsController.this.releaseManagerIfIdle();
						break;
					default:
						break;
				}
			}
		});
		// The listeners are attached before init, so events from init onward are handled.
		_manager.init();

		// Hand the ad cue points over to the player when requested
		if (this.cuePointsEnabled) {
			// IMA returns boxed floats; they are copied into a primitive array for the bridge.
			List<Float> _list = _manager.getAdCuePoints();
			float[] _ccs = new float[_list.size()];
			for (int i = 0; i < _list.size(); i++)
				_ccs[i] = _list.get(i);
			this.pluginBridge.setCues(_ccs);
		}

		// Stored last; until then the bridge still sees the previous manager or null.
		this.adsManager = _manager;
	}

	private void observeLifecycle(Lifecycle lifecycle) {
		this.lifecycleObserver = new PrivateLifecycleObserverIc(lifecycle, this);
	}
}
