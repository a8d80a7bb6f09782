/*
 * Plays a podcast or custom ad made of several media segments as one continuous timeline on top of
 * SimpleExoPlayer. setPodcast or setCustomAdMedia load the media: each stores the total duration
 * and cumulative segment end offsets in the shared position object, then prepares with position
 * and state reset. refreshPosition turns the current window and in-window position into an
 * episode-wide position. locateSegment does the reverse, turning an episode-wide position into a
 * segment index and in-segment offset held in cursor. stop with reset and release clear both
 * objects and the stored source.
 */
package player

import android.content.Context
import android.os.SystemClock

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util

import io.quasarel.core.net.models.podcast.CustomAd
import io.quasarel.core.net.models.podcast.Podcast

import ranges.IntRanges

class PodcastPlayer(private val context: Context) :
    SimpleExoPlayer(
        context,
        DefaultRenderersFactory(context),
        DefaultTrackSelector(context),
        DefaultMediaSourceFactory(context),
        DefaultLoadControl(),
        DefaultBandwidthMeter.Builder(context).build(),
        AnalyticsCollector(Clock.DEFAULT),
        true,
        Clock.DEFAULT,
        Util.getCurrentOrMainLooper()
    ) {

    /**************************************************************************
     * Exposed structures
     **************************************************************************/

    class PlaybackPosition {
        /**
         * Set from SystemClock.elapsedRealtime in refreshPosition, so it is on the monotonic
         * since-boot clock, not wall time.
         */
        var timestampMs: Long = 0
        var positionMs: Long = 0
        var durationMs: Long = 0
        var bufferedMs: Long = 0
        /**
         * Element i is the end of segment i, measured from the episode start; segments of 30 s and
         * 45 s give [30000.0, 75000.0].
         */
        var segmentOffsets = DoubleArray(0)

        fun reset() {
            timestampMs = 0
            positionMs = 0
            durationMs = 0
            bufferedMs = 0
            segmentOffsets = DoubleArray(0)
        }
    }

    class PlaybackCursor {
        var index = 0
        var offset: Long = 0

        fun reset() {
            index = 0
            offset = 0
        }
    }

    /**
     * Single reused instances: locateSegment and refreshPosition mutate and return them, so a held
     * reference sees every later update.
     */
    val cursor = PlaybackCursor()
    val position = PlaybackPosition()

    /**************************************************************************
     * Core player method overrides
     **************************************************************************/

    override fun prepare(mediaSource: MediaSource): Nothing {
        // Always throws, so media can only be loaded through setPodcast or setCustomAdMedia, which
        // also fill the segment offsets.
        throw RuntimeException("illegal access")
    }

    override fun release() {
        mediaSource = null
        cursor.reset()
        position.reset()
        super.release()
    }

    override fun stop(reset: Boolean) {
        // Without reset the source, cursor and offsets are kept.
        if (reset) {
            mediaSource = null
            cursor.reset()
            position.reset()
        }
        super.stop(reset)
    }

    override fun prepare(mediaSource: MediaSource, resetPosition: Boolean, resetState: Boolean): Nothing {
        throw RuntimeException("illegal access")
    }

    /**************************************************************************
     * Exposed player state setters
     **************************************************************************/

    private var mediaSource: MediaSource? = null

    fun setPodcast(mediaSource: MediaSource, podcast: Podcast) {
        // The total comes from the podcast's own duration, not the sum of its segments, and the
        // conversion truncates fractions of a millisecond.
        position.durationMs = (podcast.durationSec * 1000.0).toLong()
        // Cumulative end offset of each segment, in milliseconds
        position.segmentOffsets = (podcast.medias?.let { ms ->
            var total = 0.0
            // The running total makes each entry cumulative; a null media list yields an empty
            // array.
            DoubleArray(ms.size) { i -> total += ms[i].durationSec * 1000.0; total }
        } ?: DoubleArray(0))
        this.mediaSource = mediaSource
        super.prepare(mediaSource, true, true)
    }

    fun setCustomAdMedia(mediaSource: MediaSource, customAdMedia: CustomAd) {
        // Unlike setPodcast, the total here is the sum of the segment durations, or 0 when the
        // list is null.
        position.durationMs = ((customAdMedia.media?.let { it.sumOf { m -> m.durationSec } } ?: 0.0) * 1000.0).toLong()
        // Cumulative end offset of each segment, in milliseconds
        position.segmentOffsets = (customAdMedia.media?.let { ms ->
            var total = 0.0
            DoubleArray(ms.size) { i -> total += ms[i].durationSec * 1000.0; total }
        } ?: DoubleArray(0))
        this.mediaSource = mediaSource
        super.prepare(mediaSource, true, true)
    }

    /**************************************************************************
     * Utilities
     **************************************************************************/

    fun refreshPosition(): PlaybackPosition {
        // Zeroed first, so an empty timeline returns zero positions while timestampMs keeps its
        // previous value.
        position.positionMs = 0
        position.bufferedMs = 0

        if (currentTimeline.isEmpty) return position
        // The window index is bounded by the number of segment offsets before it is used to look
        // up a start offset.
        val idx = IntRanges.atMost(currentWindowIndex, position.segmentOffsets.size)
        val offset = when {
            // Window idx starts where segment idx-1 ends: with offsets [30000, 75000], window 1
            // starts at 30000, and a player position of 5000 gives 35000.
            idx > 0 -> position.segmentOffsets[idx - 1]
            else -> 0.0
        }

        position.timestampMs = SystemClock.elapsedRealtime()
        position.positionMs = offset2MS(offset, currentPosition) { offset + currentPosition }
        position.bufferedMs = offset2MS(offset, bufferedPosition) { offset + bufferedPosition }

        return position
    }

    /**
     * Finds the first segment whose end is at or after positionMs. With offsets [30000, 75000],
     * 40000 gives index 1, offset 10000, and exactly 30000 stays in index 0 at offset 30000. Past
     * the last end, index equals the segment count with offset 0. Empty offsets give index 0,
     * offset 0.
     */
    fun locateSegment(positionMs: Long): PlaybackCursor {
        cursor.offset = 0
        cursor.index = 0

        for ((idx, endMs) in position.segmentOffsets.withIndex()) {
            if (positionMs <= endMs) {
                cursor.offset = when (idx) {
                    0 -> positionMs
                    else -> (positionMs - position.segmentOffsets[idx - 1]).toLong()
                }
                break
            }
            cursor.index += 1
        }
        return cursor
    }

    /**************************************************************************
     * Private helpers
     **************************************************************************/

    private fun offset2MS(offset: Double, playerMs: Long, deliver: () -> Double): Long =
        when (playerMs > 0) {
            // For a player position of zero or below, only the segment start offset is returned.
            true -> deliver()
            else -> offset
        }.toLong()
}
