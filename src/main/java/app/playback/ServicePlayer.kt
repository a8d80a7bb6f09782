/*
 * Implements Player by mirroring a playback service through PlaybackController: commands go out
 * through its transport controls, and state is read back from its playback state and metadata. The
 * service reports events as numbered result codes to CommandReceiver. It dispatches them to
 * subscribeRoot, handleError, updatePlaybackState, notifyTimeUpdate, notifyPlaybackRate or
 * release. Subscribing to the root fills the queue in onChildrenLoaded and marks the player
 * prepared; the summed item durations gate most listener events. release ends the life cycle by
 * notifying and dropping every listener and releasing the controller.
 */
package app.playback

import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import io.quasarel.core.service.PlaybackService
import io.quasarel.player.Player
import io.quasarel.player.Player.EventListener
import io.quasarel.player.PlayerException
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet

class ServicePlayer(builder: ActionBuilder) : Player {

  /**
   * A CopyOnWriteArraySet ignores duplicate registrations and iterates over a snapshot, so a
   * listener may remove itself during a callback without disturbing the loop.
   */
  private val listeners = CopyOnWriteArraySet<EventListener>()
  private val context = builder.context

  private var queue: MutableList<QueueEntry> = ArrayList()

  /**
   * Always one of the STATE_ constants; it changes only in updatePlaybackState, onChildrenLoaded
   * and handleError.
   */
  private var playbackState = STATE_IDLE
  /**
   * Sum of all queued item durations in milliseconds. While it is 0, time updates and every state
   * event except ended are held back.
   */
  private var durationMs = 0L

  private var error: PlayerException? = null
  private var prepared = false
  private var released = false

  private val receiver = CommandReceiver()

  private val controller = PlaybackController(
      context = context,
      service = ComponentName(context, PlaybackService::class.java),
      action = PlaybackAction(builder),
      resultReceiver = receiver
  )

  private val subscriptionCallback = object : SubscriptionCallback() {
    override fun onChildrenLoaded(parentId: String, children: List<MediaItem>) {
      this@ServicePlayer.onChildrenLoaded(parentId, children)
    }
  }

  private fun subscribeRoot() {
    // Subscribes only once the controller is connected, is subscribable and has a non-empty root
    // id; the results arrive in onChildrenLoaded through subscriptionCallback.
    if (controller.isConnected && controller.isSubscribable && controller.rootId.isNotEmpty()) {
      controller.subscribe(controller.rootId, subscriptionCallback)
    }
  }

  private fun handleError() {
    // An IOException cause maps to ERROR_LIBRARY_IO and any other cause to ERROR_LIBRARY_OTHER. A
    // missing cause also gives ERROR_LIBRARY_OTHER, wrapping an "Unknown error" RuntimeException.
    error = controller.error?.let { cause ->
      when (cause) {
        is IOException -> PlayerException(ERROR_LIBRARY_IO, cause)
        else -> PlayerException(ERROR_LIBRARY_OTHER, cause)
      }
    } ?: PlayerException(
        ERROR_LIBRARY_OTHER,
        RuntimeException("Unknown error")
    )

    // If the error comes before the queue has loaded, the player is still marked prepared with an
    // empty queue and onPrepare fires, which releases listeners waiting for preparation. isReady
    // stays false because error is set.
    if (!prepared) {
      playbackState = STATE_IDLE
      durationMs = 0L
      queue.clear()
      prepared = true

      listeners.forEach { listener ->
        listener.onPrepare()
      }
    }
  }

  private fun notifyTimeUpdate() {
    if (durationMs == 0L) return

    // Applies any pending state change first, so listeners get onPlay or onPause before the time
    // update that follows.
    updatePlaybackState()

    if (playbackState != STATE_PLAYING &&
        playbackState != STATE_PAUSED) {
      return
    }

    val duration = getDuration()
    val currentTime = getCurrentTime()

    listeners.forEach { listener ->
      listener.onTimeUpdate(duration, currentTime)
    }
  }

  private fun notifyPlaybackRate() {
    val playbackRate = controller.playbackRate
    listeners.forEach { listener ->
      listener.onPlaybackRate(playbackRate)
    }
  }

  private fun updatePlaybackState() {
    // mapState returns the current state for unmapped values, so the equality check below turns
    // them into no-ops.
    val newPlaybackState = mapState(controller.playbackState.k())

    if (newPlaybackState == playbackState) {
      return
    }

    // Notify immediately if ended
    if (newPlaybackState == STATE_ENDED) {
      playbackState = newPlaybackState
      listeners.forEach { listener ->
        listener.onEnded()
      }
      return
    }

    // Other transitions are neither stored nor reported while the duration is 0. Because
    // playbackState is left unchanged, the same transition still fires on a later update once
    // onChildrenLoaded has set a duration.
    if (durationMs == 0L) {
      return
    }

    playbackState = newPlaybackState

    val duration = getDuration()
    val currentTime = getCurrentTime()

    // Only STATE_PAUSED reaches the else branch. Ended already returned above, and mapState yields
    // STATE_IDLE only when it is already current, which returned at the equality check.
    when (playbackState) {
      STATE_PLAYING -> listeners.forEach { listener ->
        listener.onPlay(duration, currentTime, controller.playSource, controller.playContext)
      }
      else -> listeners.forEach { listener ->
        listener.onPause(duration, currentTime)
      }
    }
  }

  /**
   * Replaces the whole queue on each load. Items without the duration extra count as 0 ms; for
   * example, extras of 30,000 and 45,000 plus one item lacking it give a durationMs of 75,000.
   */
  fun onChildrenLoaded(parentId: String, medias: List<MediaItem>) {
    playbackState = STATE_IDLE
    durationMs = 0L
    queue.clear()

    // Build the queue
    medias.forEach { media ->
      val durationMs = media.description.b()
          ?.getLong(EXTRA_PLAYBACK_DURATION_MS)
          ?: 0L

      this.durationMs += durationMs

      queue.add(QueueEntry(
          item = media,
          durationMs = durationMs
      ))
    }

    // Set after the totals are summed, so getDuration already returns the full length when
    // onPrepare fires.
    prepared = true

    listeners.forEach { listener ->
      listener.onPrepare()
    }
  }

  /** Maps a session playback state to the player's own state. */
  private fun mapState(nativeState: Int): Int = when (nativeState) {
    // STATE_STOPPED and STATE_ERROR both map to STATE_ENDED, so an error state from the session
    // also leads to onEnded.
    PlaybackStateCompat.STATE_STOPPED -> STATE_ENDED
    PlaybackStateCompat.STATE_PAUSED -> STATE_PAUSED
    PlaybackStateCompat.STATE_PLAYING -> STATE_PLAYING
    PlaybackStateCompat.STATE_ERROR -> STATE_ENDED
    else -> playbackState
  }

  private fun onIdle() {
    // No action is taken when the service reports idle
  }

  override fun getPlaybackRate(): Float = controller.playbackRate

  override fun setPlaybackRate(value: Float) {
    controller.playbackRate = value
  }

  override fun addListener(listener: EventListener) {
    listeners += listener
  }

  override fun changeLang(lang: String): String? = null

  override fun removeListener(listener: EventListener) {
    listeners -= listener
  }

  override fun fastForward() {
    val positionMs = getCurrentPosition() + SKIP_MS
    // For example, at 55,000 ms in a 60,000 ms queue, the target of 65,000 is clamped to 60,000.
    seekTo(if (positionMs >= durationMs) durationMs else positionMs)
  }

  override fun rewind() {
    seekTo(getCurrentPosition() - SKIP_MS)
  }

  /**
   * isPrepared stays true after an error or release, while isReady also requires that there is no
   * error and no release.
   */
  override fun isReady(): Boolean = prepared && error == null && !released

  override fun isPrepared(): Boolean = prepared

  override fun isEnded(): Boolean {
    return controller.playbackState.let {
      it.k() == PlaybackStateCompat.STATE_ERROR ||
          it.k() == PlaybackStateCompat.STATE_STOPPED
    }
  }

  override fun isPlaying(): Boolean {
    val metadata = getCurrentMetadata()
    val state = controller.playbackState

    return when {
      // With no valid current metadata, the player reports neither playing nor paused.
      metadata == null -> false
      state.k() == PlaybackStateCompat.STATE_PLAYING -> true
      state.k() == PlaybackStateCompat.STATE_BUFFERING -> true
      else -> false
    }
  }

  /**
   * True for every state that getCurrentMetadata accepts other than STATE_PLAYING and
   * STATE_BUFFERING, for example STATE_FAST_FORWARDING.
   */
  override fun isPaused(): Boolean = getCurrentMetadata()?.let {
    val state = controller.playbackState
    val playing = state.k() == PlaybackStateCompat.STATE_PLAYING ||
        state.k() == PlaybackStateCompat.STATE_BUFFERING
    !playing
  } ?: false

  override fun pause() {
    getCurrentMetadata()?.let {
      val state = controller.playbackState

      // Sends the pause command when the ACTION_PAUSE bit is set in b(). If only ACTION_PLAY_PAUSE
      // is allowed, it sends it only when k() is STATE_PLAYING or STATE_BUFFERING, so that toggle
      // is never sent while already paused.
      when {
        (state.b() and PlaybackStateCompat.ACTION_PAUSE) != 0L ->
          controller.transportControls?.a()
        ((state.b() and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L) &&
            (state.k() == PlaybackStateCompat.STATE_PLAYING ||
                state.k() == PlaybackStateCompat.STATE_BUFFERING) ->
          controller.transportControls?.a()
      }
    }
  }

  override fun play() {
    val metadata = getCurrentMetadata()
    if (metadata != null) {
      val state = controller.playbackState

      // Sends the play command when ACTION_PLAY is set. If only ACTION_PLAY_PAUSE is allowed, it
      // sends it only when k() is STATE_PAUSED.
      when {
        (state.b() and PlaybackStateCompat.ACTION_PLAY) != 0L ->
          controller.transportControls?.b()
        ((state.b() and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L) &&
            (state.k() == PlaybackStateCompat.STATE_PAUSED) ->
          controller.transportControls?.b()
      }
    } else if (queue.isNotEmpty()) {
      // Without valid current metadata, playback starts from the first queued item by passing its
      // f() and null.
      controller.transportControls?.c(queue[0].item.f(), null)
    }
  }

  /**
   * Returns false only when the controller has no transport controls.
   */
  override fun seekTo(positionMs: Long): Boolean = controller.transportControls?.let {
    it.d(positionMs)
    return@let true
  } ?: false

  /**
   * Missing metadata, or a value of 0 under that key, counts as not an ad.
   */
  override fun isPlayingAd(): Boolean = (getCurrentMetadata()
      ?.h("android.media.metadata.ADVERTISEMENT") ?: 0L) > 0

  private fun getCurrentMetadata(): MediaMetadataCompat? {
    val metadata = controller.metadata
    // TextUtils.isEmpty treats null as empty, so a missing media id also makes the metadata
    // invalid.
    val validId = !TextUtils.isEmpty(
        controller.metadata
            .j(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    )
    val validState =
        controller.playbackState.k() in listOf(
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_FAST_FORWARDING,
            PlaybackStateCompat.STATE_REWINDING,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM
        )
    return metadata.takeIf { validId && validState }
  }

  private fun getCurrentPosition(): Long {
    val state = controller.playbackState
    val position = if (state.c() != 0L) {
      0L
    } else {
      val validState = state.k() in listOf(
          PlaybackStateCompat.STATE_PAUSED,
          PlaybackStateCompat.STATE_PLAYING,
          PlaybackStateCompat.STATE_FAST_FORWARDING,
          PlaybackStateCompat.STATE_REWINDING,
          PlaybackStateCompat.STATE_BUFFERING,
          PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
          PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
          PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM
      )
      // States outside the list yield 0. STATE_NONE is the exception and falls through to the
      // computed value.
      if (!validState &&
          state.k() != PlaybackStateCompat.STATE_NONE) {
        0L
      } else {
        // For example, h() of 1.5 with 2,000 ms between g() and SystemClock.elapsedRealtime() adds
        // 3,000 to j(); a zero or negative h() adds nothing.
        val elapsed = if (state.h() > 0) {
          state.h() * (SystemClock.elapsedRealtime() - state.g())
        } else {
          // Element is paused, the position is what it was when we paused it
          0F
        }

        (state.j() + elapsed).toLong()
      }
    }
    return position
  }

  private fun getBufferedPosition(): Long {
    val metadata = getCurrentMetadata()
    if (metadata == null) {
      return 0L
    }

    val state = controller.playbackState
    return if (state.c() != 0L) {
      0L
    } else {
      state.f()
    }
  }

  /**
   * Positions are in milliseconds, so 90,500 ms is reported as 90.5 seconds.
   */
  override fun getCurrentTime(): Float = (getCurrentPosition() / 1_000.0).toFloat()

  override fun getBufferedTime(): Float = (getBufferedPosition() / 1_000.0).toFloat()

  override fun getDuration(): Float = (durationMs / 1_000.0).toFloat()

  override fun getPlayerError(): PlayerException? = error

  /**
   * Never negative: a position of 62,000 ms against a 60,000 ms duration gives 0.
   */
  override fun getRemainingTime(): Float = ((
      durationMs - getCurrentPosition()
  ).coerceAtLeast(0L) / 1_000.0).toFloat()

  override fun release() {
    // Set first so isReady is already false when any listener callback below runs.
    released = true

    // Listeners get onEnded before onReleased unless the ended event has already fired.
    if (playbackState != STATE_ENDED) {
      listeners.forEach { listener ->
        listener.onEnded()
      }
    }

    listeners.forEach { listener ->
      listener.onReleased()
    }

    // After clearing, later service results reach no listener.
    listeners.clear()

    controller.unsubscribe(subscriptionCallback)
    controller.release()
  }

  private data class QueueEntry(
      val item: MediaItem,
      val durationMs: Long
  ) {
    override fun toString(): String = "MediaItem(item=$item, durationMs=$durationMs)"
  }

  private inner class CommandReceiver : PlaybackController.CommandResultReceiver(
      Handler(Looper.getMainLooper())
  ) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
      // Result codes not listed here are ignored.
      when (resultCode) {
        RESULT_CLIENT_SUBSCRIBE -> subscribeRoot()
        RESULT_CLIENT_ERROR -> handleError()
        RESULT_CLIENT_UPDATE_PLAYBACK_STATE -> updatePlaybackState()
        RESULT_CLIENT_IDLE -> onIdle()
        RESULT_CLIENT_NOTIFY_TIME_UPDATE -> notifyTimeUpdate()
        RESULT_CLIENT_NOTIFY_PLAYBACK_RATE -> notifyPlaybackRate()
        RESULT_CLIENT_RELEASE -> release()
      }
    }
  }

  companion object {
    private const val STATE_IDLE = 0
    private const val STATE_ENDED = 1
    private const val STATE_PAUSED = 2
    private const val STATE_PLAYING = 3

    private const val ERROR_LIBRARY_IO = 0
    private const val ERROR_LIBRARY_OTHER = 1

    private const val SKIP_MS = 10_000L

    /**
     * Bundle key read per media item in onChildrenLoaded to get that item's duration.
     */
    private const val EXTRA_PLAYBACK_DURATION_MS = "bw-ps-k-pd"

    private const val RESULT_CLIENT_SUBSCRIBE = 1
    private const val RESULT_CLIENT_ERROR = 2
    private const val RESULT_CLIENT_UPDATE_PLAYBACK_STATE = 3
    private const val RESULT_CLIENT_IDLE = 4
    private const val RESULT_CLIENT_NOTIFY_TIME_UPDATE = 5
    private const val RESULT_CLIENT_NOTIFY_PLAYBACK_RATE = 6
    private const val RESULT_CLIENT_RELEASE = 7
  }

}
