/*
 * One batch of CommentItem plus a marker; truncated defaults to true.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment

class CommentResponse {
    var nextMarker: String = ""
    var truncated: Boolean = true
    var data = arrayListOf<CommentItem>()
}
