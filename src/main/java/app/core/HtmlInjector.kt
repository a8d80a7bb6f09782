/*
 * Normalizes an HTML page and inserts script tags into it. normalize lowercases the base tags and
 * wraps markup without an html tag in a full page with a fixed viewport and a centered body. Both
 * inject methods build a script tag and pass it to insertIntoHtml, which places it inside the head
 * and falls back to the start or end of the page.
 */
package app.core

object HtmlInjector {

    @JvmStatic
    fun normalize(source: String): String {
        // Normalize the case of the base tags.
        var html = source
        // With ignoreCase set, "<HTML" or "<Html" becomes "<html", so the case-sensitive checks
        // below match any casing.
        html = html.replace("<html", "<html", true)
        html = html.replace("<head", "<head", true)
        html = html.replace("</head>", "</head>", true)
        html = html.replace("<body", "<body", true)
        html = html.replace("</body>", "</body>", true)
        html = html.replace("</html>", "</html>", true)

        // The base tags are required.
        if (!html.contains("<html")) html = "<!DOCTYPE html><html>"
            .plus("<head><meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head>")
            .plus("<body style=\"text-align:center;margin:0\">")
            .plus(html)
            .plus("</body></html>")
        // The wrapper above already has a head, so this only affects input that had an html tag
        // but no closing head.
        if (!html.contains("</head>")) html = html.replace("<body", "<head></head><body")
        return html
    }

    private fun insertIntoHtml(initialHtml: String, dataToInject: String, toTheTop: Boolean): String {
        var html = initialHtml

        // The word boundary keeps "<header" from matching, $1 keeps the original head tag, and
        // escaping stops "$" or "\" in the script from being read as group references.
        html = if (toTheTop) html.replaceFirst(
            Regex("(<head\\b[^>]*>)"),
            "$1${Regex.escapeReplacement(dataToInject)}"
        ) else html.replace("</head>", "${dataToInject}</head>")

        // This applies when there is no head tag to anchor on, or when the tag text already
        // appears somewhere in the page.
        if (!html.contains(dataToInject)) html = if (toTheTop) "${dataToInject}$html" else "$html${dataToInject}"
        return html
    }

    @JvmStatic
    fun injectScript(source: String, scriptContent: String, toTheTop: Boolean): String {
        return insertIntoHtml(source, "<script>${scriptContent}</script>", toTheTop)
    }

    @JvmStatic
    fun injectScriptUrl(source: String, scriptUrl: String, toTheTop: Boolean): String {
        return insertIntoHtml(source, "<script src=\"${scriptUrl}\"></script>", toTheTop)
    }
}
