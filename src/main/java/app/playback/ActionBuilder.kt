/*
 * Collects notification and channel settings for a playback service and turns them into a Player.
 * build() hands this builder to ServicePlayer, which reads the property values from it. Each
 * setter returns the same builder so calls can be chained. A null or zero argument falls back to
 * the same default the property starts with, so passing an empty value is the same as not calling
 * the setter.
 */
package app.playback

import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.quasarel.player.Player
import io.quasarel.player.R
import net.ServiceUrls

class ActionBuilder(
    val context: Context,
    podcastId: Long,
    podcastToken: String?,
    projectId: Long?,
    projectToken: String?
) {

  /**
   * Computed once at construction from the ids and tokens; no setter changes it afterwards.
   */
  val artworkUri = ServiceUrls.createUri(
      podcastId, podcastToken, projectId, projectToken
  )

  fun setContentIntent(intent: PendingIntent?) = apply {
    contentIntent = intent
  }

  fun setOngoing(boolean: Boolean) = apply {
    isOngoing = boolean
  }

  fun setNotificationId(notificationId: Int?) = apply {
    this.notificationId = notificationId ?: 0x19749125
  }

  fun setChannelId(channelId: String?) = apply {
    this.channelId = channelId ?: defaultChannelId()
  }

  fun setChannelNameRes(@StringRes nameRes: Int) = apply {
    this.channelNameRes = if (nameRes == 0) R.string.bw_notify_channel else nameRes
  }

  fun setChannelDescriptionRes(@StringRes descriptionRes: Int) = apply {
    this.channelDescriptionRes = if (descriptionRes == 0) R.string.bw_notify_channel_description else descriptionRes
  }

  fun setSmallIconRes(@DrawableRes iconRes: Int) = apply {
    this.smallIconRes = if (iconRes == 0) R.drawable.ic_bw_notification else iconRes
  }

  fun setLargeIconRes(@DrawableRes iconRes: Int) = apply {
    this.largeIconRes = if (iconRes == 0) R.drawable.ic_bw_default_large_cover else iconRes
  }

  fun build(): Player {
    return ServicePlayer(this)
  }

  /**
   * The package name is joined straight to the suffix with no separator between them.
   */
  private fun defaultChannelId(): String = context.packageName + "bw-ps-ch-id"

  var contentIntent: PendingIntent? = null
    private set

  var isOngoing = false
    private set

  /**
   * Calling defaultChannelId() here works because context is a constructor property, which is
   * assigned before property initializers run.
   */
  var channelId: String = defaultChannelId()
    private set

  var notificationId: Int = 0x19749125
    private set

  @StringRes var channelNameRes: Int = R.string.bw_notify_channel
    private set

  @StringRes var channelDescriptionRes: Int = R.string.bw_notify_channel_description
    private set

  @DrawableRes var smallIconRes: Int = R.drawable.ic_bw_notification
    private set

  @DrawableRes var largeIconRes: Int = R.drawable.ic_bw_default_large_cover
    private set

}
