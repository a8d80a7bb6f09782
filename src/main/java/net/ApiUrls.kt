/*
 * Builds the HTTPS URIs the player calls: audio URIs under the cf path with one identifying query
 * parameter, and a fixed metrics events URI. buildAudioUri starts from baseBuilder through
 * audioBuilder, appends the numeric id as a path segment, then adds the first identifier present.
 */
package net

import android.net.Uri
import android.text.TextUtils

class ApiUrls {
    companion object UrlFactory {
        private fun audioBuilder(id: Long): Uri.Builder {
            return baseBuilder().appendEncodedPath(id.toString())
        }

        fun buildAudioUri(id: Long, externalId: String?, podcastId: Long?, articleUrl: String?): Uri {
            val builder = audioBuilder(id)
            // Precedence is externalId, then podcastId, then articleUrl, and only one is added;
            // for example, id 7 with podcastId 3 and an articleUrl gives path cf/7 with
            // podcast_id=3.
            if (!TextUtils.isEmpty(externalId)) {
                builder.appendQueryParameter("external_id", externalId!!)
            }
            else if (podcastId != null) {
                builder.appendQueryParameter("podcast_id", podcastId.toString())
            }
            else if (!TextUtils.isEmpty(articleUrl)) {
                builder.appendQueryParameter("article_url", articleUrl!!)
            }
            else {
                // Reached when all three are null or empty, since isEmpty treats null as empty.
                throw IllegalArgumentException("One of the parameters must be specified: podcastId, externalId or articleUrl")
            }
            return builder.build()
        }

        fun metricsUri(): Uri {
            return Uri.Builder()
                    .scheme("https")
                    .authority("metrics.voxsample.example")
                    .path("events")
                    .build()
        }

        private fun baseBuilder(): Uri.Builder {
            return Uri.Builder()
                    .scheme("https")
                    .authority("audio.voxsample.example")
                    .path("cf")
        }
    }
}
