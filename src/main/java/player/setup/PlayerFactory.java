/*
 * Builds a full player and returns its controller. createPlayer may first fetch cast objects. For
 * each event category it then builds a pair of buses on the main handler and a bridge that links
 * that pair to the WebView under a handler name. All bridges and both sets of buses are grouped in
 * one ib.k_2, and the core player, UI, picture-in-picture and controller objects read their buses
 * from that group. Fullscreen setup and listener notification are queued on the main handler
 * instead of running inline. setupFullscreen chooses a fullscreen handler by looking for a
 * RecyclerView or ListView among the player view's ancestors.
 */
package player.setup;

import ab.h_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import app.events.b_2;
import app.events.f_2;
import app.events.k_2;
import app.events.l_2;
import app.events.o_2;
import app.events.p_2;

import events.j_2;

import app.playback.events.i_2;
import app.playback.events.q_2;
import app.playback.events.r_2;
import app.playback.events.s_2;
import app.playback.events.v_2;
import app.playback.events.w_2;
import app.playback.events.x_2;

import java.util.ArrayList;

import ad.json.t_2;

import vb.g_2;
import vb.m_2;
import vb.n_2;

import player.controls.a_2;

public final class PlayerFactory {
	public static y9.c_2 createPlayer(Context context,
									  LifecycleOwner lifecycleOwner,
									  JWPlayerView playerView,
									  ViewGroup adContainer,
									  WebView webView,
									  a_2 playerConfig,
									  y9.c_2.a_2 scriptProvider) {
		// Setup cast
		boolean isCastEnabled = m_2.CHROMECAST.e() && n_2.b(context);
		CastContext castContext = null;
		MediaRouter mediaRouter = null;
		// Cast objects are fetched only when g_2.a() is false, n_2.a(context) is true and cast is
		// enabled. Otherwise both stay null, and later code gets null, for example a null session
		// manager for the UI factory.
		if (!g_2.a()
			&& n_2.a(context)
			&& isCastEnabled) {
			castContext = CastContext.getSharedInstance(context.getApplicationContext());
			mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
		}

		// new Handler() with no looper binds to the calling thread's looper and throws if that
		// thread has none, so createPlayer must run on a looper thread. All the buses below post
		// through this handler.
		Handler mainHandler = new Handler();

		l_2 imaSdkSettingsParser = new l_2(mainHandler);

		// This handler is bound to the main looper explicitly and only feeds the scheduler.
		Handler looperHandler = new Handler(context.getMainLooper());
		ab.g_2 scheduler = new ab.g_2(looperHandler);
		h_2 eventHandlerFactory = new h_2(scheduler);
		ab.c_2 eventHandlerController = new ab.c_2(eventHandlerFactory);
		com.longtailvideo.jwplayer.core.d_2 chromeviewBridge =
				new com.longtailvideo.jwplayer.core.d_2(context.getApplicationContext(), webView);
		fb.a_2 webBridge = new fb.a_2();

		// Each category repeats this pattern: two buses of one type on mainHandler, then ib.h_2.a
		// builds a bridge from the WebView, a handler name, a parser, an hb class and the two
		// buses in an array. The plain bus always comes first and the webview_ bus second.
		gb.a_2 adEventBus = new gb.a_2(mainHandler);
		gb.a_2 webview_adEventBus = new gb.a_2(mainHandler);
		jb.c_2 adEventBridge = ib.h_2.a(mainHandler, webView, "AdvertisingEventHandler", new ib.a_2(),
										hb.a_2.class, new gb.a_2[]{adEventBus, webview_adEventBus});

		p_2 playlistEventBus = new p_2(mainHandler);
		p_2 webview_playlistEventBus = new p_2(mainHandler);
		jb.c_2 playlistEventBridge = ib.h_2.a(mainHandler, webView, "PlaylistEventHandler",
											  new q_2(t_2.a()),
											  hb.l_2.class, new p_2[]{playlistEventBus, webview_playlistEventBus});

		// The playback-state, metadata and seek buses take the playlist and ad buses as arguments,
		// so those two must be built first.
		o_2 playbackStateEventBus = new o_2(mainHandler, playlistEventBus, adEventBus);
		o_2 webview_playbackStateEventBus = new o_2(mainHandler, playlistEventBus, adEventBus);
		ib.l_2 errorLog = new ib.l_2();
		ib.p_2 playbackStateEventParser = new ib.p_2();
		// Playback state uses its own bridge class instead of ib.h_2. It takes a second new
		// Handler(), which is also bound to the calling thread, plus an error log.
		jb.e_2 playbackStateEventBridge = new jb.e_2(new Handler(), mainHandler, webView,
													 "PlaybackEventHandler",
													 playbackStateEventParser,
													 new o_2[]{
															 playbackStateEventBus,
															 webview_playbackStateEventBus
													 }, errorLog);

		b_2 audioEventBus = new b_2(mainHandler);
		b_2 webview_audioEventBus = new b_2(mainHandler);
		jb.c_2 audioEventBridge = ib.h_2.a(mainHandler, webView, "AudioEventHandler", new ib.b_2(),
										   hb.b_2.class, new b_2[]{audioEventBus, webview_audioEventBus});

		gb.c_2 bufferEventBus = new gb.c_2(mainHandler);
		gb.c_2 webview_bufferEventBus = new gb.c_2(mainHandler);
		jb.c_2 bufferEventBridge = ib.h_2.a(mainHandler, webView, "BufferEventHandler", new ib.c_2(),
											hb.c_2.class, new gb.c_2[]{bufferEventBus, webview_bufferEventBus});

		gb.d_2 captionsEventBus = new gb.d_2(mainHandler);
		gb.d_2 webview_captionsEventBus = new gb.d_2(mainHandler);
		jb.c_2 captionsEventBridge = ib.h_2.a(mainHandler, webView, "CaptionsEventHandler",
											  new ib.d_2(),
											  hb.d_2.class, new gb.d_2[]{captionsEventBus, webview_captionsEventBus});

		f_2 controlsEventBus = new f_2(mainHandler);
		f_2 webview_controlsEventBus = new f_2(mainHandler);
		jb.c_2 controlsEventBridge = ib.h_2.a(mainHandler, webView, "ControlsEventHandler",
											  new ib.f_2(),
											  hb.f_2.class, new f_2[]{controlsEventBus, webview_controlsEventBus});

		gb.m_2 metaEventBus = new gb.m_2(mainHandler, playlistEventBus, adEventBus);
		gb.m_2 webview_metaEventBus = new gb.m_2(mainHandler, playlistEventBus, adEventBus);
		ib.n_2 metadataEventParser = new ib.n_2();
		// The metadata and quality bridges also use their own classes with a second calling-thread
		// Handler, but without an error log.
		jb.d_2 metadataEventBridge = new jb.d_2(new Handler(), mainHandler, webView,
												"MetadataEventHandler",
												metadataEventParser,
												new gb.m_2[]{metaEventBus, webview_metaEventBus});

		gb.q_2 qualityEventBus = new gb.q_2(mainHandler);
		gb.q_2 webview_qualityEventBus = new gb.q_2(mainHandler);
		r_2 qualityEventParser = new r_2();
		jb.g_2 qualityEventBridge = new jb.g_2(new Handler(), mainHandler, webView,
											   "QualityEventHandler",
											   qualityEventParser,
											   new gb.q_2[]{qualityEventBus, webview_qualityEventBus});

		gb.r_2 relatedEventBus = new gb.r_2(mainHandler);
		gb.r_2 webview_relatedEventBus = new gb.r_2(mainHandler);
		// The related, sharing and pip bridges are built by ib.h_2.b, which takes one extra
		// trailing string after the bus array.
		jb.c_2 relatedEventBridge = ib.h_2.b(mainHandler, webView, "RelatedEventHandler",
											 new s_2(t_2.a()),
											 hb.n_2.class,
											 new gb.r_2[]{relatedEventBus, webview_relatedEventBus}, "related");

		gb.u_2 sharingEventBus = new gb.u_2(mainHandler);
		gb.u_2 webview_sharingEventBus = new gb.u_2(mainHandler);
		jb.c_2 sharingEventBridge = ib.h_2.b(mainHandler, webView, "SharingEventHandler",
											 new v_2(),
											 hb.q_2.class,
											 new gb.u_2[]{sharingEventBus, webview_sharingEventBus}, "sharing");

		gb.n_2 pipEventBus = new gb.n_2(mainHandler);
		gb.n_2 webview_pipEventBus = new gb.n_2(mainHandler);
		jb.c_2 pipEventBridge = ib.h_2.b(mainHandler, webView, "PipEventHandler",
										 new ib.o_2(),
										 j_2.class,
										 new gb.n_2[]{pipEventBus, webview_pipEventBus}, "pip");
		gb.t_2 seekEventBus = new gb.t_2(mainHandler, playlistEventBus, adEventBus);
		gb.t_2 webview_seekEventBus = new gb.t_2(mainHandler, playlistEventBus, adEventBus);
		jb.c_2 seekEventBridge = ib.h_2.a(mainHandler, webView, "SeekEventHandler", new ib.u_2(),
										  hb.p_2.class, new gb.t_2[]{seekEventBus, webview_seekEventBus});

		gb.v_2 viewabilityEventBus = new gb.v_2(mainHandler);
		gb.v_2 webview_viewabilityEventBus = new gb.v_2(mainHandler);
		jb.c_2 viewabilityEventBridge = ib.h_2.a(mainHandler, webView, "ViewabilityEventHandler",
												 new w_2(),
												 hb.r_2.class, new gb.v_2[]{viewabilityEventBus, webview_viewabilityEventBus});

		gb.w_2 volumeEventBus = new gb.w_2(mainHandler);
		gb.w_2 webview_volumeEventBus = new gb.w_2(mainHandler);
		jb.c_2 volumeEventBridge = ib.h_2.a(mainHandler, webView, "VolumeEventHandler",
											new x_2(),
											hb.s_2.class, new gb.w_2[]{volumeEventBus, webview_volumeEventBus});

		k_2 generalEventBus = new k_2(mainHandler);
		k_2 webview_generalEventBus = new k_2(mainHandler);
		jb.c_2 generalEventBridge = ib.h_2.a(mainHandler, webView, "GeneralEventHandler",
											 new ib.m_2(),
											 hb.g_2.class, new k_2[]{generalEventBus, webview_generalEventBus});

		gb.s_2 fullscreenEventBus = new gb.s_2(mainHandler);
		gb.s_2 webview_fullscreenEventBus = new gb.s_2(mainHandler);
		// The fullscreen buses are registered under the name ResizeEventHandler.
		jb.c_2 resizeEventBridge = ib.h_2.a(mainHandler, webView, "ResizeEventHandler",
											new ib.t_2(),
											hb.o_2.class, new gb.s_2[]{fullscreenEventBus, webview_fullscreenEventBus});

		gb.e_2 castEventBus = new gb.e_2(mainHandler);
		gb.e_2 webview_castEventBus = new gb.e_2(mainHandler);
		jb.c_2 castEventBridge = ib.h_2.a(mainHandler, webView, "CastEventHandler",
										  new ib.e_2(),
										  hb.e_2.class, new gb.e_2[]{castEventBus, webview_castEventBus});

		// This list is filled in stages: the ads bridge and UI-switch listener, then the cue-point
		// handler, then the caller's scriptProvider. The notification loop at the end walks it in
		// that order.
		ArrayList<y9.c_2.a_2> scriptProviders = new ArrayList<>();
		// The bridge list and both bus lists use the same category order, from ad, playlist and
		// playback state through resize/fullscreen and cast. ib.j_2 and i_2 take them by position,
		// so changing one list's order alone would mismatch categories.
		ib.k_2 channelGroup = new ib.k_2(new ib.j_2(adEventBridge, playlistEventBridge, playbackStateEventBridge,
													audioEventBridge, bufferEventBridge, captionsEventBridge,
													controlsEventBridge, metadataEventBridge,
													qualityEventBridge, relatedEventBridge, sharingEventBridge, pipEventBridge,
													seekEventBridge, viewabilityEventBridge, volumeEventBridge, generalEventBridge,
													resizeEventBridge, castEventBridge,
													scriptProviders),
										 new i_2(adEventBus, playlistEventBus, playbackStateEventBus,
												 audioEventBus, bufferEventBus, captionsEventBus,
												 controlsEventBus, metaEventBus, qualityEventBus,
												 relatedEventBus, sharingEventBus, pipEventBus,
												 seekEventBus, viewabilityEventBus, volumeEventBus,
												 generalEventBus, fullscreenEventBus, castEventBus),
										 new i_2(webview_adEventBus, webview_playlistEventBus, webview_playbackStateEventBus,
												 webview_audioEventBus, webview_bufferEventBus, webview_captionsEventBus,
												 webview_controlsEventBus, webview_metaEventBus, webview_qualityEventBus,
												 webview_relatedEventBus, webview_sharingEventBus, webview_pipEventBus,
												 webview_seekEventBus, webview_viewabilityEventBus, webview_volumeEventBus,
												 webview_generalEventBus, webview_fullscreenEventBus, webview_castEventBus)
		);

		// This reads a bus from the finished group, so it can only be built after channelGroup.
		bb.c_2 uiSwitchedListener = new bb.c_2(channelGroup.b.m);
		bb.a_2 adsBridge = new bb.a_2();
		scriptProviders.add(adsBridge);
		scriptProviders.add(uiSwitchedListener);

		ExoPlayerSettingImpl exoPlayerSetting = new ExoPlayerSettingImpl();

		p9.a_2 playerUtils = new p9.a_2();

		ControlsContainerView controlView = playerView.getControlsContainer();

		new d_2();
		new u_2();

		// The builder creates the core player. Its a field is the player, and its b field is later
		// given to the cue-point handler and the cast events proxy.
		eb.t_2.a_2 builder = eb.t_2.b(context, lifecycleOwner.getLifecycle(), playerConfig, playerView, adContainer, webView,
									  chromeviewBridge, webBridge,
									  eventHandlerController, exoPlayerSetting, playerUtils, channelGroup,
									  uiSwitchedListener, castContext, mediaRouter, mainHandler, adsBridge, controlView, scriptProviders,
									  imaSdkSettingsParser);

		com.longtailvideo.jwplayer.core.c_2 playerImpl = builder.a;

		com.longtailvideo.jwplayer.core.update.c_2 coreUpdateManager =
				com.longtailvideo.jwplayer.core.update.c_2.c(context, lifecycleOwner.getLifecycle(), vb.q_2.a());

		// The state holder and fullscreen model come from the built player, not from new objects.
		eb.k_2 playerStateHolder = playerImpl.q;

		nb.b_2 fullscreenModel = playerImpl.r;

		r9.s_2 playlistItemParser = t_2.a();

		eb.m_2 playerImplPlaylistItemCallbackController = new eb.m_2(mainHandler, webView,
																	 playerImpl.B.a(), playlistItemParser);

		com.longtailvideo.jwplayer.player.e_2 jwplayerEventsProxy = new com.longtailvideo.jwplayer.player.e_2(lifecycleOwner.getLifecycle(),
													mainHandler, playerView, playerImpl, channelGroup.b.p, channelGroup.b.a);

		// The cue-point handler is added as a provider, so it is notified once the player is
		// ready.
		ya.i_2 cuePointHandler = new ya.i_2(channelGroup.b.m, channelGroup.b.c, channelGroup.b.b,
											builder.b);
		scriptProviders.add(cuePointHandler);

		AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		com.jwplayer.ui.a_2 uiVisibilityController = new com.jwplayer.ui.a_2(lifecycleOwner.getLifecycle(), mainHandler, channelGroup.b.c,
																			  channelGroup.b.b, channelGroup.b.a,
																			  channelGroup.b.r, accessibilityManager);

		// The n bus from both the b and c groups is attached to the events proxy.
		jwplayerEventsProxy.c(channelGroup.b.n);
		jwplayerEventsProxy.c(channelGroup.c.n);

		ua.c_2 controlViewModel = new ua.c_2(channelGroup.b.p, channelGroup.b.c, channelGroup.b.b, channelGroup.b.a);

		v9.b_2 thumbnailsController = new v9.b_2(context, channelGroup.b.b);

		com.jwplayer.ui.c_2 uiComponentFactory = new com.jwplayer.ui.c_2(controlViewModel, channelGroup.b, channelGroup.c, playerImpl,
																		  mainHandler, uiVisibilityController, scriptProviders,
																		  thumbnailsController, mediaRouter,
																		  castContext != null ? castContext.getSessionManager() : null,
																		  imaSdkSettingsParser);

		sa.d_2 controlsBinder = new sa.d_2(controlView, mainHandler, uiComponentFactory, lifecycleOwner);

		gb.n_2[] eventBuses;
		// Picture-in-picture gets the l bus from both groups.
		eventBuses = new gb.n_2[]{channelGroup.b.l, channelGroup.c.l};
		// The aspect ratio bounds 42/100 = 0.42 and 23/10 = 2.3 are passed to the
		// picture-in-picture controller.
		Rational minAspectRatio = new Rational(42, 100);
		Rational maxAspectRatio = new Rational(23, 10);
		com.longtailvideo.jwplayer.pip.a_2 pictureInPictureController =
				new com.longtailvideo.jwplayer.pip.a_2(playerImpl, uiComponentFactory,
													   playerStateHolder, channelGroup.a.c, channelGroup.c.c, channelGroup.b.a,
													   eventBuses, playerView, minAspectRatio,
													   maxAspectRatio, lifecycleOwner.getLifecycle());

		// The controller needs playerImpl in its constructor, so it can only be attached to the
		// player afterwards.
		playerImpl.T = pictureInPictureController;

		bb.b_2 castEventsProxy = new bb.b_2(builder.b);

		// The controller gets all of group c's buses, a to r, by position, plus the other parts
		// built above.
		com.jwplayer.api.a_2 playerController =
				new com.jwplayer.api.a_2(lifecycleOwner.getLifecycle(), mainHandler, playerView, webView, playerImpl, coreUpdateManager,
										 playerStateHolder, fullscreenModel, cuePointHandler, uiSwitchedListener,
										 playerImplPlaylistItemCallbackController, adsBridge,
										 exoPlayerSetting, playerUtils, eventHandlerController, jwplayerEventsProxy, channelGroup.a.c, channelGroup.b.n,
										 channelGroup.c.c,
										 channelGroup.c.a,
										 channelGroup.c.d,
										 channelGroup.c.e,
										 channelGroup.c.f,
										 channelGroup.c.g,
										 channelGroup.c.h,
										 channelGroup.c.b,
										 channelGroup.c.i,
										 channelGroup.c.j,
										 channelGroup.c.k,
										 channelGroup.c.l,
										 channelGroup.c.m,
										 channelGroup.c.n,
										 channelGroup.c.o,
										 channelGroup.c.p,
										 channelGroup.c.q,
										 channelGroup.c.r,
										 uiComponentFactory,
										 uiVisibilityController,
										 controlsBinder,
										 pictureInPictureController,
										 castEventsProxy
				);

		// The caller's provider is appended last, so it is notified after the internal providers.
		// A null value here is skipped by the loop.
		scriptProviders.add(scriptProvider);

		// Fullscreen setup is posted before any notification. The handler runs posts in order, so
		// fullscreen is set up before listeners get the player.
		mainHandler.post(() -> setupFullscreen(fullscreenModel, playerView, context, lifecycleOwner));

		// Hand the created player to every registered listener on the main handler.
		for (y9.c_2.a_2 provider : scriptProviders)
			if (provider != null) {
				// Each post captures one provider. Null entries are never posted.
				mainHandler.post(() -> notifyListener(provider, playerController));
			}

		return playerController;
	}

	private static void setupFullscreen(nb.b_2 fullscreenModel,
										JWPlayerView jwPlayerView,
										Context context, LifecycleOwner owner) {
		ViewGroup.LayoutParams playerViewLayoutParams = jwPlayerView.getLayoutParams();

		// If a fullscreen handler is already set, it only receives the view's current layout
		// params. The check below then returns, so that handler stays in place.
		ga.b_2 existingFullscreenHandler = fullscreenModel.b;
		if (existingFullscreenHandler != null) {
			existingFullscreenHandler.a(playerViewLayoutParams);
		}

		if (fullscreenModel.b != null) {
			return;
		}

		// These three local codes pick which ha handler is built; NO_PARENT also covers the
		// default case.
		final int NO_PARENT = 0;
		final int LIST_VIEW = 1;
		final int RECYCLER_VIEW = 2;

		if (context instanceof Activity) {
			int typeOfParent = NO_PARENT;

			ViewParent prevParent = jwPlayerView.getParent();
			// The RecyclerView class is looked up by name. A null result skips this search and
			// leaves only the ListView check.
			Class<?> recyclerViewClass = vb.c_2.a("androidx.recyclerview.widget.RecyclerView", "androidx.recyclerview.widget.RecyclerView");


			if (recyclerViewClass != null) {
				// Every ancestor is checked, not just the direct parent. A RecyclerView is
				// searched first, so it wins over a ListView.
				while (prevParent != null) {
					if (recyclerViewClass.isInstance(prevParent)) {
						typeOfParent = RECYCLER_VIEW;
						break;
					}

					prevParent = prevParent.getParent();
				}
			}

			// The ListView walk starts again from the direct parent because the first walk may
			// have moved prevParent.
			if (typeOfParent == NO_PARENT) {
				prevParent = jwPlayerView.getParent();

				while (prevParent != null) {
					if (prevParent instanceof ListView) {
						typeOfParent = LIST_VIEW;
						break;
					}
					prevParent = prevParent.getParent();
				}
			}

			Activity activity = (Activity) context;
			Lifecycle lifecycle = owner.getLifecycle();

			Handler handler = new Handler(((Activity) context).getMainLooper());
			// The dialog and both delegates share the new main-looper handler and the owner's
			// lifecycle. The system UI delegate works on the dialog's decor view.
			Dialog fullscreenDialog = new nb.c_2(activity, jwPlayerView.getContext());
			SystemUiDelegate systemUiDelegate = new SystemUiDelegate(activity, lifecycle, handler,
																	 fullscreenDialog.getWindow().getDecorView());
			DeviceOrientationDelegate deviceOrientationDelegate =
					new DeviceOrientationDelegate(activity, lifecycle, handler);
			ha.d_2 handler1;
			// Example: a view inside a ListView that is inside a RecyclerView gets RECYCLER_VIEW,
			// so ha.f_2 is used, the only choice that also takes the handler.
			switch (typeOfParent) {
				case RECYCLER_VIEW:
					handler1 = new ha.f_2(jwPlayerView, handler, fullscreenDialog);
					break;
				case LIST_VIEW:
					handler1 = new ha.e_2(jwPlayerView, fullscreenDialog);
					break;
				case NO_PARENT:
				default:
					handler1 = new ha.b_2(jwPlayerView, fullscreenDialog);
			}

			ga.a_2 fullscreenHandler =
					new ga.a_2(handler1, deviceOrientationDelegate, systemUiDelegate);
			// Storing the handler in the model means a later call to setupFullscreen returns
			// early.
			fullscreenModel.b(fullscreenHandler);

		} else {
			// Without an Activity no dialog can be built, so no default handler is stored and
			// fullscreen stays off unless one is supplied elsewhere.
			Log.w("JWPlayer", "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a " +
							  "fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
		}
	}

	private static void notifyListener(y9.c_2.a_2 provider,
									   com.jwplayer.api.a_2 playerController) {
		provider.g(playerController);
	}
}
