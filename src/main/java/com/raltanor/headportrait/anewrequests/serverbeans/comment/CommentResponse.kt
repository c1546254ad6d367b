package com.raltanor.headportrait.anewrequests.serverbeans.comment

/**
 * One batch of comments plus a marker string and a truncated flag.
 */
class CommentResponse {

    var nextMarker: String = ""
    var truncated: Boolean = true
    var data = arrayListOf<CommentItem>()

}
