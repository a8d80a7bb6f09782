/*
 * Escapes single quotes for JavaScript, skipping any quote already preceded by a backslash, so
 * "it's" becomes "it\'s".
 */
package app.core

object JsEscaper {
    @JvmStatic
    fun escapeQuotes(stringToEscape: String): String = Regex("(?<!\\\\)'").replace(stringToEscape, "\\\\'")
}
