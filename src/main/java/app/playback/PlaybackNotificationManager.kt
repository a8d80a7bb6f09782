/*
 * Shows the playback notification through ExoPlayer's PlayerNotificationManager, which creates its
 * notification channel and is tied to a media session token. The inner DescriptionAdapter gets the
 * title, text and content intent from a MediaControllerCompat built on that token. It loads
 * large-icon artwork off the main thread with ApiClient and caches the last result. setPlayer
 * attaches a player so the notification can appear, and clear detaches it again.
 */
package app.playback

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.quasarel.player.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ApiClient

class PlaybackNotificationManager(
    val context: Context,
    channelId: String,
    notificationId: Int,
    @StringRes channelNameRes: Int,
    @StringRes channelDescriptionRes: Int,
    @DrawableRes smallIconRes: Int,
    @DrawableRes val largeIconRes: Int,
    sessionToken: MediaSessionCompat.Token,
    listener: PlayerNotificationManager.NotificationListener
) {
  /**
   * With a SupervisorJob, one failed artwork load does not cancel the scope for later loads.
   * Coroutines start on the main dispatcher, so the bitmap callback also runs there.
   */
  private val job = SupervisorJob()
  private val scope = CoroutineScope(
      Dispatchers.Main + job
  )

  private val notificationManager: PlayerNotificationManager =
      PlayerNotificationManager.createWithNotificationChannel(
          context,
          channelId,
          channelNameRes,
          channelDescriptionRes,
          notificationId,
          DescriptionAdapter(MediaControllerCompat(context, sessionToken)),
          listener
      ).apply {
        setMediaSessionToken(sessionToken)
        setSmallIcon(smallIconRes)
        // Hides the previous and next buttons in the notification.
        setUseNavigationActions(false)
      }

  fun setPlayer(player: Player) {
    notificationManager.setPlayer(player)
  }

  inner class DescriptionAdapter(
      private val controller: MediaControllerCompat
  ) : PlayerNotificationManager.MediaDescriptionAdapter {
    private var lastArtworkUri: Uri? = null
    private var lastBitmap: Bitmap? = null

    override fun getCurrentContentTitle(player: Player): String {
      return controller.b().g().j().toString()
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? =
        controller.d()

    override fun getCurrentContentText(player: Player): String {
      return controller.b().g().k().toString()
    }

    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? {
      val artworkUri: Uri? = controller.b().g().f()
      // The cache is used only when the URI matches the last stored one and a bitmap was kept.
      // Otherwise a load starts and null is returned at once, so the notification first shows
      // without artwork and is updated through callback.onBitmap when loading ends.
      if (lastArtworkUri == artworkUri && lastBitmap != null) {
        return lastBitmap
      } else {
        scope.launch {
          val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            val result = ApiClient.loadBitmap(context, artworkUri, largeIconRes)
            // When result.second is false, the cached URI becomes null, so the next request for
            // the same non-null URI misses the cache and loads again.
            lastArtworkUri = artworkUri.takeIf { result.second }
            lastBitmap = result.first
            return@withContext lastBitmap
          }
          if (bitmap != null) {
            lastBitmap?.let { callback.onBitmap(it) }
          }
        }
      }

      return null
    }
  }

  fun clear() {
    notificationManager.setPlayer(null)
  }

}
