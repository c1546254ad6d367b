/*
 * One batch of BlackListItem plus a marker; truncated defaults to true.
 */
package net.telrevan.aimee.anewrequests.serverbeans.blacklist

class BlackListResponse {
    var nextMarker: String = ""
    var truncated: Boolean = true
    var data = arrayListOf<BlackListItem>()
}
