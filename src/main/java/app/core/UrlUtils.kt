/*
 * Helpers for URL strings: base URL extraction, query building, bracket macro substitution, and
 * percent-encoding used by buildQuery.
 */
package app.core

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

object UrlUtils {
    @JvmStatic
    fun getBaseUrl(urlString: String): String? {
        return try {
            val url = URL(urlString)
            url.protocol + "://" + url.host + (if (url.port != -1) ":" + url.port else "") + url.path.substring(0, url.path.lastIndexOf("/") + 1)
        } catch (e: MalformedURLException) {
            null
        }
    }

    @JvmStatic
    fun buildQuery(parameters: Map<String, String?>): String {
        val query = StringBuilder()

        // Null values are dropped, "&" only goes between kept pairs, and keys are not encoded.
        parameters.forEach { (key, value) ->
            if (value != null) {
                if (query.isNotEmpty()) query.append("&")
                query.append(key + "=" + encode(value))
            }
        }

        return query.toString()
    }

    @JvmStatic
    fun applyMacros(url: String, macros: Map<String, String>): String {
        var finalUrl = url
        macros
                .forEach { (key, value) -> finalUrl = finalUrl.replace("[${key}]", value, false) }

        return finalUrl
    }

    @JvmStatic
    fun encode(parameter: String): String {
        return try {
            val encoded = URLEncoder.encode(parameter, "UTF-8")

            // URLEncoder writes spaces as "+", so they become "%20"; a literal "+" was already
            // encoded as "%2B" and is unaffected.
            encoded.replace("+", "%20", false)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()

            parameter
        }
    }
}
