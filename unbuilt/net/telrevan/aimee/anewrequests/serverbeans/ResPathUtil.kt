/*
 * Builds download URLs: null gives an empty string, http(s) URLs pass through unchanged, and any
 * other path gets the CDN prefix.
 */
package net.telrevan.aimee.anewrequests.serverbeans

object ResPathUtil {
    fun getDownloadPath(url: String?): String {
        if (url == null) {
            return ""
        }
        return (if (url.startsWith("http://") || url.startsWith("https://"))
        "" else
            "https://resource.cdn.example/") + url
    }
}
