/*
 * Wraps a list of reply items with a next-marker string and a truncated flag that defaults to
 * true.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.reply

import java.util.ArrayList

class ReplyResponse {

    var nextMarker: String = ""
    var truncated: Boolean = true
    var data: ArrayList<ReplyItem> = arrayListOf()

}
