/*
 * Chooses the URL to load and tells whether a URL belongs to it, loading the alternate with a
 * timestamp query when cache busting is on.
 */
package app.core

class TargetUrl(
    private val prodUrl: String,
    private val alternateUrl: String?,
    private val cacheBust: Boolean
) {
    fun getCurrentUrl() = if (cacheBust && alternateUrl != null) alternateUrl + "?" + System.currentTimeMillis() else prodUrl
    fun matches(url: String) = prodUrl == url || alternateUrl != null && url.endsWith(alternateUrl)
}
