/*
 * Wraps a FollowItem list with nextMarker and truncated, which defaults to true.
 */
package net.telrevan.aimee.anewrequests.serverbeans.follow

class FollowResponse {
    var nextMarker = ""
    var truncated = true
    var data:ArrayList<FollowItem> = ArrayList()
}
