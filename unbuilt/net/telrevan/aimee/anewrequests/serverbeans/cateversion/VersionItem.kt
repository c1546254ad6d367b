/*
 * Plain holder of id, version and keyName; numbers default to zero.
 */
package net.telrevan.aimee.anewrequests.serverbeans.cateversion

class VersionItem {
    var id: Int = 0
    var version: Int = 0
    var keyName: String = ""
}
