/*
 * Holds one batch of SearchNewCE items, a truncation flag that starts true, and a marker.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search

import java.util.ArrayList

/**
 * SearchNewCE列表响应数据类
 */
class SearchNewCEResponse {
    var truncated: Boolean = true
    var data: ArrayList<SearchNewCE> = ArrayList()
    var nextMarker: String = ""
}
