/*
 * Holds one emoticon theme with its id, name, normal and active icon paths, and page number.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.emoticons

class SSEmoticonThemeBean {
    var id: Int = 0
    var name: String? = null
    var iconPath: String? = null
    var activeIconPath: String? = null
    var page: Int = 0
}
