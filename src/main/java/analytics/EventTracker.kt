/*
 * Builds JSON analytics events for podcast playback and posts each one to the analytics URI
 * through ApiClient, from a coroutine launched in a scope owned by this tracker. buildEvent fills
 * the fields shared by every event, and addProgressMs or addListenProgress add the listening
 * position and percent. Progress markers are (percent, ms) pairs that flushDueMarkers consumes
 * from the front, so each one is sent at most once until resetProgressMarkers refills the list.
 * close cancels the job and the scope.
 */
package analytics

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import io.quasarel.core.net.models.podcast.PlayerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ApiClient
import net.RequestUriFactory
import nh.h_2
import org.json.JSONObject
import s3.d_2
import s3.i_2
import sh.m2_2
import sh.z0_2
import utils.Utils
import java.util.UUID

class EventTracker(context: Context, private val pm: PlayerConfig) {

    private val userId = Utils.getUid()
    private val listenSessionId = UUID.randomUUID().toString()
    private val deviceType = "android"
    private val job = m2_2.b(null, 1, null)
    private val scope = CoroutineScope(job)
    /**
     * Null when qtagSettings is missing, when either id is empty, or when setup throws.
     */
    private val googleTracker: i_2? = initGoogle(context)

    private fun initGoogle(context: Context): i_2? {
        val gtag = pm.qtagSettings ?: return null
        return if (!TextUtils.isEmpty(gtag.id) && !TextUtils.isEmpty(gtag.propertyId)) {
            // Any exception during setup is swallowed, so constructing the tracker does not fail
            // because of these settings.
            try {
                val analytics = d_2.k(context.applicationContext).apply {
                    o(1800)
                }
                val tracker = analytics.m(gtag.id)
                analytics.o(1)
                tracker.apply {
                    m(gtag.propertyId)
                    d(true)
                    f(false)
                    g(true)
                }
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * eventName is the value written to event_type. SEEK and PROGRESS have a null label.
     */
    private enum class EventType(
        val eventName: String,
        private val label: String?
    ) {
        LOAD("load", "Load"),
        PLAY("play", "Play"),
        PAUSE("pause", "Pause"),
        SEEK("set-current-time", null),
        PROGRESS("play_progress", null),
        SPEED("speed", "speed");
    }

    /**
     * Built from pm when the tracker is constructed, and ordered by ascending position.
     */
    private val progressMarkers = buildProgressMarkers(pm)

    /**
     * Every event gets a fresh custom_id, while listen_session_id stays the same for the lifetime
     * of this tracker. referrer and location are the literal text "null", not JSON null.
     */
    private fun buildEvent(type: EventType, marker: Long?, mediaType: String): JSONObject {
        val r = JSONObject()
        r.put("custom_id", UUID.randomUUID().toString())
        r.put("event_type", type.eventName)
        r.put("listen_session_id", listenSessionId)
        r.put("project_id", pm.projectId)
        r.put("podcast_id", pm.podcast.id)
        r.put("publisher_id", pm.publisherId)
        r.put("media_type", mediaType)
        r.put("referrer", "null")
        r.put("location", "null")
        r.put("user_id", userId)
        r.put("device_type", deviceType)
        // media_id is written only for a non-null marker, and every public method here passes one.
        if (marker != null) {
            r.put("media_id", marker)
        }

        r.put("duration", pm.podcast.durationSec)

        return r
    }

    private fun addProgressMs(
        event: JSONObject,
        progress: Long,
        percent: Int? = null
    ): JSONObject {
        // Converts milliseconds to fractional seconds, so 90500 ms becomes 90.5.
        return addListenProgress(event, (progress / 1000.0), percent)
    }

    private fun addListenProgress(
        event: JSONObject,
        progress: Double,
        percent: Int? = null
    ): JSONObject {
        // An explicit percent wins. Otherwise 90.5 s of a 300 s podcast gives 30 after toInt
        // truncation, and that value is passed to h_2.d with 100. A duration of zero or less gives
        // 0 and skips the division.
        val p = percent
            ?: if (pm.podcast.durationSec > 0)
                h_2.d(100, (100.0 * progress / pm.podcast.durationSec).toInt())
            else 0
        // currentTime and listen_length_seconds carry the same seconds value.
        event.put("currentTime", progress)
        event.put("listen_length_seconds", progress)
        event.put("listen_length_percent", p)
        return event
    }

    fun close() {
        job.cancel()
        try {
            scope.cancel()
        } catch (_: Exception) {}
    }

    /**
     * Replaces the consumed markers with a full new set, so progress events can fire again.
     */
    fun resetProgressMarkers() {
        progressMarkers.clear()
        progressMarkers.addAll(buildProgressMarkers(pm))
    }

    /**
     * The PLAY event is posted asynchronously, but flushDueMarkers runs on the caller's thread and
     * changes the marker list there.
     */
    fun trackPlay(mediaId: Long, progressMs: Long, mediaType: String) {
        scope.launch {
            withContext(z0_2.b()) {
                var r = buildEvent(EventType.PLAY, mediaId, mediaType)
                r = addProgressMs(r, progressMs)
                postEvent(r)
            }
        }
        flushDueMarkers(mediaId, progressMs, mediaType)
    }

    fun flushDueMarkers(mediaId: Long, progressMs: Long, mediaType: String) {
        val toFlush: List<Pair<Int, Long>> = buildList {
            // Because the markers are ascending, the loop stops at the first one not yet reached.
            // With a 300 s duration and progressMs of 95000, the markers at 30000, 60000 and 90000
            // are removed and 120000 stays.
            while (progressMarkers.isNotEmpty() && progressMarkers.first().second <= progressMs) {
                add(progressMarkers.removeAt(0))
            }
        }
        if (toFlush.isNotEmpty()) {
            dispatchProgress(mediaId, progressMs, toFlush, mediaType)
        }
    }

    private fun dispatchProgress(
        mediaId: Long,
        progressMs: Long,
        items: List<Pair<Int, Long>>,
        mediaType: String
    ) {
        scope.launch {
            withContext(z0_2.b()) {
                // Posts one PROGRESS event per due marker, each carrying its marker's percent
                // instead of a computed one.
                for (item in items) {
                    val p = h_2.e(progressMs, item.second)
                    var r = buildEvent(EventType.PROGRESS, mediaId, mediaType)
                    r = addProgressMs(r, p, item.first)
                    postEvent(r)
                }
            }
        }
    }

    fun trackSpeed(mediaId: Long, speedVal: Float, mediaType: String) {
        scope.launch {
            withContext(z0_2.b()) {
                var r = buildEvent(EventType.SPEED, mediaId, mediaType)
                r.put("speed", speedVal.toDouble())
                postEvent(r)
            }
        }
    }

    fun trackEnd(mediaId: Long, mediaType: String) {
        scope.launch {
            withContext(z0_2.b()) {
                var r = buildEvent(EventType.PROGRESS, mediaId, mediaType)
                // durationSec is already in seconds, so it bypasses the millisecond conversion,
                // and the percent is computed from the full length.
                r = addListenProgress(r, pm.podcast.durationSec)
                postEvent(r)
            }
        }
    }

    fun trackLoad(mediaId: Long, mediaType: String) {
        scope.launch {
            withContext(z0_2.b()) {
                val r = buildEvent(EventType.LOAD, mediaId, mediaType)
                postEvent(r)
            }
        }
    }

    fun trackSeek(mediaId: Long, positionMs: Long, mediaType: String) {
        scope.launch {
            withContext(z0_2.b()) {
                var r = buildEvent(EventType.SEEK, mediaId, mediaType)
                r = addProgressMs(r, positionMs)
                postEvent(r)
            }
        }
    }

    fun trackPause(mediaId: Long, positionMs: Long, mediaType: String) {
        scope.launch {
            withContext(z0_2.b()) {
                var r = buildEvent(EventType.PAUSE, mediaId, mediaType)
                r = addProgressMs(r, positionMs)
                r.put("ui_location", "button")
                postEvent(r)
            }
        }
    }

    private fun postEvent(event: JSONObject) {
        // A new analytics URI is built for each event.
        val uri: Uri = RequestUriFactory.createRequestAnalyticsUriBuilder()
        ApiClient.requests.postJson(uri, event)
    }

    companion object {
        // Pairs of (percent, position in ms) at which a progress event is sent.
        fun buildProgressMarkers(pm: PlayerConfig): ArrayList<Pair<Int, Long>> {
            val durSec = pm.podcast.durationSec
            val out = ArrayList<Pair<Int, Long>>()
            // A duration of zero or less yields an empty list, so no progress events are sent. For
            // 300 s the list runs from (10, 30000) to (100, 300000).
            if (durSec > 0) {
                val percentages = floatArrayOf(
                    0.1f, 0.2f, 0.3f, 0.4f, 0.5f,
                    0.6f, 0.7f, 0.8f, 0.9f, 1.0f
                )
                for (pct in percentages) {
                    val p = (100.0 * pct).toInt()
                    val ms = (pct * 1000.0 * pm.podcast.durationSec).toLong()
                    out.add(Pair(p, ms))
                }
            }
            return out
        }
    }
}
