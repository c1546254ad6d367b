package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

/**
 * 类 描 述 : 社群列表
 */
class SocialResponse {
//  "nextMarker": "MTE2",
//	"truncated": false,
//	"data": [],

    var nextMarker: String = ""
    var truncated: Boolean = true
    var data: ArrayList<SocialItem> = ArrayList()
}
