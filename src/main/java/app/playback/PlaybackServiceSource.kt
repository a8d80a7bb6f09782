/*
 * Fetches a player configuration for a URI on the IO dispatcher and turns it into one or two
 * MediaMetadataCompat entries: an optional ad entry first, then one entry covering all content. A
 * cursor over those entries gives the current metadata and a MediaDescriptionCompat for the media
 * session, and next() cycles through them. load() must finish before the entries or the analytics
 * reports do anything, because it creates the EventTracker. Callers that register through
 * addStateListener during loading are called once the load ends in success or error. Callers that
 * register later are called at once with the result.
 */
package app.playback

import analytics.EventTracker
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import io.quasarel.core.net.models.podcast.PlayerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.ApiClient
import player.PodcastPlayer
import java.io.IOException
import java.util.UUID

class PlaybackServiceSource(private val context: Context, uri: Uri) {
    /**
     * Holds the IOException from a failed fetch, or a RuntimeException when the configuration has
     * no medias; otherwise it stays null.
     */
    var error: Exception? = null
        private set

    var podcast: PlayerConfig? = null
        private set

    /**
     * After a successful load this holds [ad, content] or [content]. It is null before loading and
     * after a failed load.
     */
    private var metadataList: Array<MediaMetadataCompat>? = null
    private var analytics: EventTracker? = null
    /**
     * Cursor into metadataList; when an ad exists, 0 points at the ad entry.
     */
    private var index = 0

    /**
     * Begins as initialising, and load() moves it to success or error.
     */
    private var state = STATE_INITIALISIATION
    private val listeners = ArrayList<(app.playback.PlaybackServiceSource, Boolean) -> Unit>()
    private val uri = uri

    /**
     * Only success and error notify listeners. The state is written inside the lock before the
     * callbacks run, and each callback gets true only for success.
     */
    private fun setState(state: Int) {
        if (state == STATE_ERROR || state == STATE_SUCCESS) {
            synchronized(listeners) {
                this.state = state
                for (performAction in listeners) {
                    performAction(this, this.state == STATE_SUCCESS)
                }
            }
        } else {
            this.state = state
        }
    }

    /**
     * Gives "preroll" only when a custom ad exists and the cursor is on entry 0, which is the ad
     * entry. Every other case reports "podcast".
     */
    private val analyticsType: String
        get() = if (this.podcast?.customAdMedia == null || index != 0) {
            "podcast"
        } else {
            "preroll"
        }

    /**
     * Track the start of a new campaign
     */
    private fun reportFirstMedia() {
        // Uses the id of the first media and does nothing if the configuration or its media list
        // is missing or empty.
        val mediaId = podcast?.podcast?.medias?.getOrNull(0)?.id ?: return
        analytics?.trackLoad(mediaId, analyticsType)
    }

    /**
     * Track playback
     */
    fun reportMediaStart(player: PodcastPlayer) {
        // The player's window index is used as a position in medias; an index out of range, or no
        // configuration, skips tracking.
        val mediaId = podcast?.podcast?.medias?.getOrNull(player.currentWindowIndex)?.id ?: return
        analytics?.trackPlay(mediaId, player.refreshPosition().position, analyticsType)
    }

    /**
     * Track pause
     */
    fun reportMediaPause(player: PodcastPlayer) {
        val mediaId = podcast?.podcast?.medias?.getOrNull(player.currentWindowIndex)?.id ?: return
        analytics?.trackPause(mediaId, player.refreshPosition().position, analyticsType)
    }

    /**
     * Track stop
     */
    fun reportMediaStop(player: PodcastPlayer) {
        val mediaId = podcast?.podcast?.medias?.getOrNull(player.currentWindowIndex)?.id ?: return
        // A stop flushes pending progress markers at the current position.
        analytics?.flushDueMarkers(mediaId, player.refreshPosition().position, analyticsType)
    }

    /**
     * Track completion of media content
     */
    fun reportMediaComplete(player: PodcastPlayer) {
        val mediaId = podcast?.podcast?.medias?.getOrNull(player.currentWindowIndex)?.id ?: return
        // Completion is reported through trackSeek with the player's current position.
        analytics?.trackSeek(mediaId, player.refreshPosition().position, analyticsType)
    }

    /**
     * Track completion of media campaign
     */
    fun reportLastMedia() {
        // Picks the last media. On an empty list, getOrNull(-1) gives null and the method returns.
        val mediaId = podcast?.podcast?.medias?.let{
            it.getOrNull(it.size - 1)
        }?.id ?: return
        analytics?.trackEnd(mediaId, analyticsType)
    }

    /**
     * Notify analytics that playback ended
     */
    fun reportPlaybackEnd() {
        // Needs no media id; it only clears the tracker's progress markers.
        analytics?.resetProgressMarkers()
    }

    /**
     * Track current playback speed
     */
    fun reportPlaybackSpeed(player: PodcastPlayer) {
        val mediaId = podcast?.podcast?.medias?.getOrNull(player.currentWindowIndex)?.id ?: return
        // Sends the speed from the player's playback parameters instead of a position.
        analytics?.trackSpeed(mediaId, player.playbackParameters.speed, analyticsType)
    }

    /**
     * loadMedia returns non-null only after it has set podcast, so the !! holds on this branch.
     * The tracker is created before reportFirstMedia because that call goes through analytics?.
     * metadataList is assigned before setState, so listeners already see the entries.
     */
    suspend fun load() {
        val metadata: Array<MediaMetadataCompat>? = loadMedia()
        if (metadata != null) {
            analytics = EventTracker(context, podcast!!)
            reportFirstMedia()
            metadataList = metadata
            setState(STATE_SUCCESS)
        } else {
            metadataList = null
            setState(STATE_ERROR)
        }
    }

    /**
     * Returns false when the callback is queued while loading, and true when it ran immediately
     * because loading had already finished.
     */
    fun addStateListener(performAction: (app.playback.PlaybackServiceSource, Boolean) -> Unit): Boolean {
        var callbackPosted = false
        if (state == STATE_INITIALISIATION) {
            listeners.add(performAction)
        } else {
            callbackPosted = true
            performAction.invoke(this, state == STATE_SUCCESS)
        }
        return callbackPosted
    }

    val metadataCount: Int
        get() = metadataList?.size ?: 0

    /**
     * Returns null when the cursor is past the end; before loading, metadataCount is 0, so index 0
     * gives null.
     */
    val currentMetadata: MediaMetadataCompat?
        get() = if (index >= metadataCount) {
            null
        } else {
            metadataList?.get(index)
        }

    val currentDescription: MediaDescriptionCompat?
        get() {
            // Returns null when no metadata has been loaded.
            val metaData: MediaMetadataCompat = metadataList?.get(index) ?: return null
            val extras = Bundle()
            // Publisher colours go into the extras only when the configuration sets them.
            podcast?.publisherBgColor?.let { extras.putInt("bw-ps-k-pbgc", it) }
            podcast?.publisherColor?.let { extras.putInt("bw-ps-k-pc", it) }
            // Duration in milliseconds, as stored in the metadata entry.
            extras.putLong("bw-ps-k-pd", metaData.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
            extras.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, metaData.getLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT))
            extras.putString("metadata_advertiser", metaData.getString("metadata_advertiser"))
            extras.putString("metadata_ad_url", metaData.getString("metadata_ad_url"))
            return MediaDescriptionCompat.Builder()
                .setMediaId(metaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .setIconUri(UriParser.parse(metaData.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)))
                .setTitle(metaData.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
                .setSubtitle(metaData.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
                .setExtras(extras)
                .build()
        }

    /**
     * Wraps to the start. With two entries the cursor goes 0, 1, 0; with none it stays 0.
     */
    fun next() {
        index += 1
        if (index >= metadataCount) {
            index = 0
        }
    }

    fun resetPosition() {
        index = 0
    }

    fun release() {
        analytics?.close()
        analytics = null
    }

    /// private methods

    private suspend fun loadMedia() : Array<MediaMetadataCompat>? = withContext(Dispatchers.IO) {
        try {
            podcast = ApiClient.fetchPlayerConfig(uri)
        } catch (e: IOException) {
            error = e
            return@withContext null
        }

        // A non-null local copy of the configuration that was just fetched.
        val podcast = this@PlaybackServiceSource.podcast!!
        var adMetaData: MediaMetadataCompat? = null

        // Ad MetaData, if it exists
        if (podcast.customAdMedia != null) {
            // Calculate size
            var size = 0
            // Adds up the ad media durations in seconds; for example 30 and 15 give 45, stored
            // below as 45000 ms.
            for (media in podcast.customAdMedia?.media.orEmpty()) {
                size += media.durationSec
            }
            // A random UUID is the media id, so ids differ on every load.
            adMetaData = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, UUID.randomUUID().toString())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.customAdMedia?.campaignName)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, podcast.customAdMedia?.campaignName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podcast.podcast.author)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcast.podcast.author)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (size*1000).toLong())
                .putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 1)
                .putString("metadata_ad_url", podcast.customAdMedia?.url)
                .putString("metadata_advertiser", podcast.customAdMedia?.campaignName)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    podcast.podcast.imageUrl ?: podcast.publisherLogo
                )
                .putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, 0)
                .build()
            // Copies the metadata bundle into the description extras.
            adMetaData.description?.extras?.putAll(adMetaData.bundle)
        }

        // Content MetaData
        return@withContext podcast.podcast.medias?.let {
            // All content medias form a single entry whose duration is their summed length.
            var size = 0
            // Calculate size
            for (media in it) {
                size += media.durationSec
            }
            val metaData = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, UUID.randomUUID().toString())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.podcast.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, podcast.podcast.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podcast.podcast.author)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcast.podcast.author)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (size*1000).toLong())
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    podcast.podcast.imageUrl ?: podcast.publisherLogo
                )
                .putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, 0)
                .build()
            metaData.description?.extras?.putAll(metaData.bundle)
            // The ad goes first so that index 0 matches the "preroll" case in analyticsType.
            if (adMetaData != null) {
                arrayOf(adMetaData, metaData)
            } else {
                arrayOf(metaData)
            }
        } ?: run {
            // A configuration without medias fails the load even when an ad is present.
            error = RuntimeException("no medias")
            null
        }
    }

    /**
     * The state values are compared only by equality; their numbers carry no order.
     */
    companion object {
        private const val STATE_INITIALISIATION = 1
        private const val STATE_SUCCESS = 2
        private const val STATE_ERROR = 3
    }

}
