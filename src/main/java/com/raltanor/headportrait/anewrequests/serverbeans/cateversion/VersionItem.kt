/*
 * Server record holding an id, a version number and a key name.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.cateversion

class VersionItem {
    var id: Int = 0
    var version: Int = 0
    var keyName: String = ""
}
