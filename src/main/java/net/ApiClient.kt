package net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.DrawableRes
import io.quasarel.core.net.models.podcast.PlayerConfig
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Synchronous client for the API
 */
class ApiClient {
    companion object Requests {
        /**
         * Loads a [Bitmap] from artwork [Uri], if it's available or from [resId] if not.
         * If both resources are unavailable, `null` is returned.
         * This should only be called from a background thread.
         * @return a [Pair] containing a [Bitmap] ([first]), or `null` if the
         * bitmap could not be loaded, and a [Boolean] flag indicating how
         * the bitmap was loaded ([second]) - either loaded from [uri] (`true`) or
         * from [resId] (`false`)
         */
        fun loadBitmap(context: Context, uri: Uri?, @DrawableRes resId: Int): Pair<Bitmap?, Boolean> {
            var bitmap: Bitmap?

            try {
                if (uri == null) {
                    // Routes a missing uri into the same catch as a failed download, so it falls
                    // back to resId.
                    throw NullPointerException()
                }

                // A body that cannot be decoded into a bitmap is turned into an exception so it
                // also takes the fallback path.
                bitmap = newRequest(uri).execute2().use {
                    (it.body ?: throw RuntimeException("Unexpected")).use { body ->
                        BitmapFactory.decodeStream(body.byteStream())
                        ?: throw IOException()
                    }
                }


                return Pair(bitmap, true)
            } catch (e: Exception) {
                bitmap = null
            }

            // On any exception, fallback to 'resId'
            if (resId != 0) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: throw IOException()
                } catch (e: Exception) {
                    bitmap = null
                }
            }

            // The flag is false whenever the uri path failed, even if resId also failed and the
            // bitmap is null.
            return Pair(bitmap, false)
        }

        /**
         * Fire-and-forget: network and encoding errors are swallowed, so callers get no success
         * signal.
         */
        fun postJson(uri: Uri, json: JSONObject) {
            try {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = RequestBody.create(mediaType, json.toString())
                // Closing the response releases the connection even though its body is never read.
                newRequest(uri).post(body).execute2().close()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }

        @Throws(IOException::class)
        fun fetchPodcast(uri: Uri): PlayerConfig {
            try {
                return newRequest(uri).execute2().use {
                    (it.body ?: throw RuntimeException("Unexpected")).use { body ->
                        PlayerConfig(JSONObject(body.string()))
                    }
                }
            } catch (e: RuntimeException) {
                throw IOException(e)
            } catch (e: JSONException) {
                throw IOException("Malformed response", e)
            }
        }

        private fun newRequest(uri: Uri): Request.Builder {
            return Request.Builder()
                .header("User-Agent", UserAgent.userAgent())
                .url(uri.toString())
        }

        private fun Request.Builder.execute2(): Response {
            // A new client is built for every call and the request runs on the calling thread.
            return NetworkClient.Builder().build().newCall(build()).execute()
        }
    }
}
