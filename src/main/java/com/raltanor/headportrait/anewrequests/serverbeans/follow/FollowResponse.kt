/*
 * Holds FollowItem entries with a nextMarker string; truncated starts true.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.follow

class FollowResponse {
    var data: ArrayList<FollowItem> = ArrayList()
    var nextMarker: String = ""
    var truncated: Boolean = true
}
