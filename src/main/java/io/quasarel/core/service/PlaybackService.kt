/*
 * Runs a media browser service that plays one podcast, optionally preceded by a custom ad, through
 * an ExoPlayer-based player and a media session. A client connects through onGetRoot with a
 * parcelable action in the root hints; that call configures the session, creates the notification,
 * replaces and starts loading the podcast source, and hands the player to the session connector.
 * onLoadChildren and onPrepareFromMediaId wait on source state listeners, and the second one
 * drives preparePodcast. preparePodcast loads the ad first, and when the ad ends it loads the
 * podcast. Two player listeners and a main-thread Handler share state such as customAdLoaded,
 * currentPodcast and foreground, and they use that state to drive the notification, progress and
 * timer messages, and reports to the source.
 */
package io.quasarel.core.service

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import app.playback.PlaybackAction
import playback.PlaybackNotification
import app.playback.PlaybackServiceSource
import app.playback.UriParser

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import io.quasarel.core.net.models.podcast.CustomAd
import io.quasarel.core.net.models.podcast.PlayerConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import player.MediaQueueNavigator
import player.PlayerNotificationManager
import player.PodcastPlayer
import player.SessionConnector

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class PlaybackService : MediaBrowserServiceCompat() {

    /**
     * Assigned only when the lazy player is first built, so reading it before anything touches
     * player throws for an uninitialized lateinit; onPlaybackParametersChanged compares against it
     * to detect speed changes.
     */
    private lateinit var playerParams: PlaybackParameters

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: SessionConnector
    /**
     * Created only by the first onGetRoot that carries the action key; later actions update
     * serviceConfig but keep this instance and its resources.
     */
    private var notificationManager: PlaybackNotification? = null

    /**
     * Latest action from the root hints; updateNotification hides the notification while this is
     * null or not enabled.
     */
    private var serviceConfig: PlaybackAction? = null
    private var podcastSource: PlaybackServiceSource? = null

    /**
     * Set once startForeground has run, so onNotificationPosted promotes the service only once; it
     * is cleared on pause and on notification cancel.
     */
    private var foreground: Boolean = false
    /**
     * True while the player holds the ad source; on STATE_ENDED it makes the ad lead into the
     * podcast, and preparePodcast passes it on as the reset flag.
     */
    private var customAdLoaded: Boolean = false
    /**
     * Config from the last preparePodcast, reused to load the podcast after the ad ends; cleared
     * when playback finishes.
     */
    private var currentPodcast: PlayerConfig? = null
    /**
     * Parent id from the last onLoadChildren, used for every notifyChildrenChanged call.
     */
    private var parentMediaId: String = ""

    private val serviceJob = Job()
    /**
     * Runs on the main thread and is bound to serviceJob, so cancelling the job in onDestroy also
     * cancels a source load that is still pending.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    /**
     * Carries the UPDATE_PROGRESS and UPDATE_TIMER messages, which handleMessage dispatches on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), ::handleMessage)

    private val playerListener = PlaybackEventListener()
    private val analyticsListener = AnalyticsEventListener()

    /**
     * Serializes sendLoadResult so that only one of several listener callbacks sends a given
     * result.
     */
    private val lock = Any()
    /**
     * One factory, built on first use, is shared by every media source createMediaSource builds.
     */
    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(this, Util.getUserAgent(this, "com.example.audioplayer"), null)
    }
    /**
     * Kept as a Lazy rather than a by-delegate so that onDestroy and onTaskRemoved can check
     * isInitialized instead of building a player only to release it.
     */
    private val playerLazy = lazy {
        val attributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .setUsage(C.USAGE_MEDIA)
            .build()
        PodcastPlayer(this@PlaybackService).also {
            it.setAudioAttributes(attributes, true)
            it.setHandleAudioBecomingNoisy(true)
            playerParams = it.playbackParameters
        }
    }
    private val player: PodcastPlayer
        get() = playerLazy.value
    /**
     * Reset by each onLoadChildren and set by the first sendLoadResult; a Result may be sent only
     * once.
     */
    private val loadingFlag = AtomicBoolean(false)

    override fun onCreate() {
        super.onCreate()
        //Create a new MediaSession...
        mediaSession = MediaSessionCompat(this, "PlaybackService")
        // Browser clients connect to the session through this token, so it is set as soon as the
        // session exists.
        sessionToken = mediaSession.sessionToken

        mediaSessionConnector = SessionConnector(this@PlaybackService, mediaSession)
        mediaSessionConnector.setCallback(SessionCallback())
        mediaSessionConnector.setQueueNavigator(QueueNavigator(mediaSession))
    }

    /**
     * Tears down the notification, source, session, coroutines and pending messages, then detaches
     * listeners from the player and releases it, but only if the player was ever built.
     */
    override fun onDestroy() {
        stopNotification()
        podcastSource?.release()
        podcastSource = null
        mediaSession.isActive = false
        mediaSession.release()
        serviceJob.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        if (playerLazy.isInitialized()) {
            detachListeners()
            player.release()
        }
        super.onDestroy()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // Stays false unless the hints ask for recent media, which selects the "__r__" root
        // instead of "/".
        var recent = false
        rootHints?.run {
            // Only hints carrying this key reconfigure the service, and each such call replaces
            // the action and the source.
            if (containsKey("bw-ps-k-p")) {
                val action: PlaybackAction = getParcelable("bw-ps-k-p")!!
                serviceConfig = action
                action.pendingIntent?.let { mediaSession.setSessionActivity(it) }
                mediaSession.isActive = true
                if (notificationManager == null) {
                    notificationManager = PlaybackNotification(
                        context = this@PlaybackService,
                        channel = action.label,
                        priority = action.priority,
                        playRes = action.titleRes,
                        stopRes = action.subtitleRes,
                        pauseRes = action.smallIconRes,
                        nextRes = action.largeIconRes,
                        sessionToken = mediaSession.sessionToken,
                        listener = NotificationListener(),
                    )
                }
                // The previous source is released before the new one is created, so only one
                // source is live at a time.
                podcastSource?.release()
                podcastSource = PlaybackServiceSource(applicationContext, action.uri)
                // Loading is launched without waiting, so onGetRoot returns before it finishes;
                // results reach clients through the state listeners that onLoadChildren and
                // onPrepareFromMediaId register.
                serviceScope.launch {
                    podcastSource!!.load()
                }
                // Reading player here builds it on the first call, which also sets playerParams.
                mediaSessionConnector.setPlayer(player)
                updateNotification()
            }
            recent = getBoolean(BrowserRoot.EXTRA_RECENT)
        }
        val extras = Bundle()
        extras.putBoolean("android.media.browse.SEARCH_SUPPORTED", false)
        extras.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
        extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
        extras.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
        return BrowserRoot(if (recent) "__r__" else "/", extras)
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaItem>>
    ) {
        this.parentMediaId = parentMediaId
        loadingFlag.set(false)
        // MediaBrowserServiceCompat requires a result to be sent or detached before this method
        // returns; a false return detaches the result so the listener can send it later.
        val hasListener = podcastSource!!.addStateListener { source, withDescription ->
            sendLoadResult(result, source, withDescription)
        }
        if (!hasListener) {
            result.detach()
        }
    }

    /**
     * When the app task is swiped away, hides the notification, drops pending messages and stops
     * and resets the player if one exists.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        stopNotification()
        mainHandler.removeCallbacksAndMessages(null)
        if (playerLazy.isInitialized()) {
            player.stop(true)
        }
        super.onTaskRemoved(rootIntent)
    }

    private fun sendPlayerPaused() {
        mediaSession.sendSessionEvent("bw-ps-e-p", null)
    }

    private fun sendSpeedChanged() {
        val data = Bundle()
        data.putFloat("bw-ps-k-s", playerParams.speed)
        mediaSession.sendSessionEvent("bw-ps-e-sch", data)
    }

    private fun cancelProgressUpdate() {
        mainHandler.removeMessages(UPDATE_PROGRESS)
    }

    /**
     * Schedules a message only while the player is ready and playing, and only if none is pending.
     * handleMessage calls this again, so it forms a loop that repeats every 25 ms until
     * cancelProgressUpdate or a state change ends it.
     */
    private fun scheduleProgressUpdate() {
        if (player.playbackState == Player.STATE_READY
            && player.playWhenReady
            && !mainHandler.hasMessages(UPDATE_PROGRESS)
        ) {
            mainHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, PROGRESS_DELAY)
        }
    }

    /**
     * Cancelling first keeps at most one tick pending. handleMessage re-arms it through
     * notifyPlaybackResumed, so it fires about once per second while the player is playing.
     */
    private fun scheduleTimerTick() {
        cancelTimerTick()
        mainHandler.sendEmptyMessageDelayed(UPDATE_TIMER, TIMER_PERIOD)
    }

    private fun cancelTimerTick() {
        mainHandler.removeMessages(UPDATE_TIMER)
    }

    private fun stopNotification() {
        notificationManager?.hide()
    }

    private fun updateNotification() {
        val action = serviceConfig
        if (action == null || !action.isEnabled) {
            notificationManager?.hide()
        } else {
            // show takes the player, so this also builds the player if it does not exist yet.
            notificationManager?.show(player)
        }
    }

    private fun attachListeners() {
        player.addAnalyticsListener(analyticsListener)
        player.addListener(playerListener)
    }

    private fun detachListeners() {
        player.removeListener(playerListener)
        player.removeAnalyticsListener(analyticsListener)
    }

    /**
     * Util.inferContentType looks at the URI path, so ".../ep.m3u8" gives HLS and ".mpd" gives
     * DASH; any other type, including SmoothStreaming, falls back to a progressive source.
     */
    private fun createMediaSource(uri: Uri): MediaSource {
        return when (Util.inferContentType(uri)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
        }
    }

    /**
     * Maps an absolute position to the index and offset returned by player.locateSegment. A result
     * of index 0 with offset 0 skips the seek, because the freshly set source already starts
     * there.
     */
    private fun seekToPosition(position: Long) {
        //don't seek to unused or zero list position
        if (position <= 0) return
        player.locateSegment(position).also {
            if (it.index != 0 || it.offset != 0L) {
                player.seekTo(it.index, it.offset)
            }
        }
    }

    /**
     * The flag check runs under the lock, so only the first call after onLoadChildren sends
     * anything. With a description, the client gets one playable item; without one, the source
     * error goes out as a session event and the result is null, which clients see as a load error.
     */
    private fun sendLoadResult(
        result: MediaBrowserServiceCompat.Result<List<MediaItem>>,
        source: PlaybackServiceSource,
        withDescription: Boolean,
    ) {
        synchronized(lock) {
            //report only once
            if (loadingFlag.get()) return
            else loadingFlag.set(true)
            if (withDescription) {
                val mediaItem = MediaItem(source.currentDescription!!, MediaItem.FLAG_PLAYABLE)
                result.sendResult(Collections.singletonList(mediaItem))
            } else {
                val extras = Bundle()
                extras.putSerializable("bw-ps-k-e", podcastSource?.error)
                mediaSession.sendSessionEvent("bw-ps-e-f", extras)
                result.sendResult(null)
            }
        }
    }

    /**
     * reset is true after an ad has played or when the ad had no usable media. In that case the
     * source advances, playback starts at 0 instead of the saved position, and children are marked
     * changed. The podcast medias list must not be null, and its entries are concatenated in
     * order.
     */
    private fun loadPodcastMedia(
        config: PlayerConfig,
        source: ConcatenatingMediaSource,
        position: Long,
        reset: Boolean,
    ) {
        var resumePosition = position
        when {
            reset -> {
                podcastSource?.next()
                resumePosition = 0
                notifyChildrenChanged(parentMediaId)
            }
        }
        for (media in config.podcast.medias!!) {
            val uri = UriParser.parse(media.url)
            source.addMediaSource(createMediaSource(uri))
        }
        player.setPodcast(source, config.podcast)
        customAdLoaded = false
        seekToPosition(resumePosition)
    }

    /**
     * Blank ad URLs are skipped. Example: an ad whose two medias both have blank URLs leaves the
     * source empty, so the podcast loads with reset true, its position is discarded and
     * podcastSource.next() runs.
     */
    private fun loadWithAdMedia(
        config: PlayerConfig,
        ad: CustomAd,
        source: ConcatenatingMediaSource,
        position: Long
    ) {
        ad.media?.let { medias ->
            for (media in medias) {
                //skip ads without a url
                if (media.url.isNullOrBlank()) continue
                val uri = UriParser.parse(media.url!!)
                source.addMediaSource(createMediaSource(uri))
            }
        }
        //ignore ad if no medias, load podcast instead
        if (source.size == 0) {
            loadPodcastMedia(config, source, position, true)
        } else {
            player.setCustomAdMedia(source, ad)
            customAdLoaded = true
            seekToPosition(position)
        }
    }

    /**
     * Trace: the first call with an ad sees customAdLoaded false and loads the ad, which sets the
     * flag. When the ad ends, STATE_ENDED calls this again; the flag is true, so the podcast loads
     * with reset and the flag is cleared.
     */
    private fun preparePodcast(
        config: PlayerConfig,
        playWhenReady: Boolean
    ) {
        var resumePosition: Long = 0
        currentPodcast = config
        //try resume previous position
        mediaSessionConnector.playbackState?.also {
            // The resume position comes from the connector's playback state and is clamped to at
            // least 0, so a negative value never reaches seekToPosition.
            resumePosition = it.j().coerceAtLeast(0L)
        }
        podcastSource?.reportPlaybackEnd()
        //clear stopped player before preparing again
        attachListeners()
        // Resetting the player drops the previous source before the new concatenated source is
        // set.
        player.stop(true)
        player.playWhenReady = playWhenReady
        val concatSource = ConcatenatingMediaSource()
        val customAdMedia = config.customAdMedia
        if (customAdMedia != null && !customAdLoaded) {
            loadWithAdMedia(config, customAdMedia, concatSource, resumePosition)
        } else {
            loadPodcastMedia(config, concatSource, resumePosition, customAdLoaded)
        }
    }

    private fun sendNoChangeEvent() {
        val extras = Bundle()
        mediaSession.sendSessionEvent("bw-ps-nc", extras)
    }

    /**
     * Returns true for the two message types this service owns and false for any other, so the
     * Handler can pass unknown messages on.
     */
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            UPDATE_PROGRESS -> {
                scheduleProgressUpdate()
                sendPlayerPaused()
            }
            UPDATE_TIMER -> analyticsListener.notifyPlaybackResumed()
            else -> return false
        }
        return true
    }

    companion object {
        private const val UPDATE_PROGRESS = 0
        private const val UPDATE_TIMER = 1
        /**
         * Progress messages repeat every 25 ms, and timer ticks every 1000 ms.
         */
        private const val PROGRESS_DELAY = 25L
        private const val TIMER_PERIOD = 1_000L
    }

    private inner class PlaybackEventListener : Player.EventListener {

        /**
         * Buffering and ready refresh the notification. Ready but paused leaves the foreground
         * while keeping the notification, stops progress updates and sends the paused event; ready
         * and playing starts the progress loop. Ended either moves from the ad to the podcast,
         * keeping playWhenReady, or stops everything; any other state cancels progress and hides
         * the notification.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING,
                Player.STATE_READY -> {
                    updateNotification()
                    if (playbackState == Player.STATE_READY) {
                        if (!playWhenReady) {
                            stopForeground(false)
                            foreground = false
                            cancelProgressUpdate()
                            sendPlayerPaused()
                        } else {
                            scheduleProgressUpdate()
                        }
                    }
                }
                Player.STATE_ENDED -> {
                    if (customAdLoaded && currentPodcast != null) {
                        preparePodcast(currentPodcast!!, player.playWhenReady)
                    } else {
                        player.playWhenReady = false
                        currentPodcast = null
                        cancelProgressUpdate()
                        stopNotification()
                    }
                }
                else -> {
                    cancelProgressUpdate()
                    stopNotification()
                }
            }
        }

        /**
         * Only the speed is compared, so a change to pitch alone stores the new parameters but
         * sends no event and no report.
         */
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            val paramsUpdated = playbackParameters.speed != playerParams.speed
            playerParams = playbackParameters
            if (paramsUpdated) {
                sendSpeedChanged()
                podcastSource?.reportPlaybackSpeed(player)
            }
        }

        override fun onSeekProcessed() {
            sendPlayerPaused()
        }
    }

    private inner class AnalyticsEventListener : AnalyticsListener {

        /**
         * Remembers the previous state, so reportLastMedia runs once per entry into STATE_ENDED
         * rather than on each repeated ended callback.
         */
        private var lastState = Player.STATE_IDLE

        override fun onPlayerStateChanged(
            eventTime: AnalyticsListener.EventTime,
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            // Ready and playing starts the per-second tick and reports a start; ready and paused
            // reports a pause and stops the tick. Ended stops the tick, resets the source position
            // and marks children changed.
            when (playbackState) {
                Player.STATE_READY -> {
                    if (playWhenReady) {
                        scheduleTimerTick()
                        podcastSource?.reportMediaStart(player)
                    } else {
                        podcastSource?.reportMediaPause(player)
                        cancelTimerTick()
                    }
                }
                Player.STATE_ENDED -> {
                    cancelTimerTick()
                    if (lastState != playbackState) {
                        podcastSource?.reportLastMedia()
                    }
                    podcastSource?.resetPosition()
                    notifyChildrenChanged(parentMediaId)
                }
                else -> {
                    cancelTimerTick()
                }
            }
            lastState = playbackState
        }

        override fun onSeekProcessed(eventTime: AnalyticsListener.EventTime) {
            podcastSource?.reportMediaComplete(player)
        }

        /**
         * The tick stays off during a seek and restarts on the next ready-and-playing state.
         */
        override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
            cancelTimerTick()
        }

        fun notifyPlaybackResumed() {
            scheduleTimerTick()
            podcastSource?.reportMediaStop(player)
        }
    }

    private inner class SessionCallback : SessionConnector.Callback {
        override fun onCommand(
            player: PodcastPlayer,
            controlDispatcher: ControlDispatcher,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            // The command is reported as handled even when extras are missing. The new speed keeps
            // the current pitch.
            if (command == "bw-ps-cm-s") {
                extras?.also {
                    val speed = it.getFloat("bw-ps-k-s")
                    val prevParams = player.playbackParameters
                    player.playbackParameters = PlaybackParameters(speed, prevParams.pitch)
                }
                return true
            }
            return false
        }

        /**
         * Only prepare and play from a media id are advertised; the other prepare callbacks do
         * nothing.
         */
        override fun getSupportedPrepareActions(): Long {
            return (PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                    or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
        }

        override fun onPrepare(playWhenReady: Boolean) {
            //no-op
        }

        /**
         * Prepares only when mediaId matches the current metadata. A null metadata yields null,
         * which never equals a non-null mediaId, so nothing is prepared.
         */
        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, bundle: Bundle?) {
            podcastSource?.addStateListener { source, _ ->
                val metadata = source.currentMetadata
                if (mediaId == metadata?.j(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID
                    )
                ) {
                    preparePodcast(source.podcast!!, playWhenReady)
                }
            }
        }

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, bundle: Bundle?) {
            //no-op
        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, bundle: Bundle?) {
            //no-op
        }

    }

    private inner class NotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // Only an ongoing notification promotes the service, and only once.
            // startForegroundService runs before startForeground, so the service keeps running
            // after clients unbind.
            if (ongoing && !foreground) {
                val intent = Intent(applicationContext, this@PlaybackService.javaClass)
                ContextCompat.startForegroundService(applicationContext, intent)
                startForeground(
                    notificationId,
                    notification
                )
                foreground = true
            }
        }

        /**
         * Leaves the foreground, removes the notification and stops the service, whether the app
         * or the user cancelled the notification.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            stopForeground(true)
            foreground = false
            stopSelf()
            //send the event only when the user dismissed the notification
            if (dismissedByUser) sendNoChangeEvent()
        }

    }

    private inner class QueueNavigator(mediaSession: MediaSessionCompat) :
        MediaQueueNavigator(mediaSession) {
        /**
         * Ignores windowIndex, so every window, ad or podcast, shows the source's current
         * description.
         */
        override fun getMediaDescription(
            player: PodcastPlayer,
            windowIndex: Int
        ): MediaDescriptionCompat? {
            return podcastSource?.currentDescription
        }
    }

}
