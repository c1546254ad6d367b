/*
 * Search request result on top of SSBaseBeans: truncated defaults to true, nextMarker to empty,
 * and response to an empty list.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

import java.util.ArrayList

/**
 * desc   : 搜索结果请求返回结果
 */
class SocialSearchResult : SSBaseBeans() {
    var truncated:Boolean=true
    var nextMarker:String=""
    var response:ArrayList<SocialItem> = ArrayList<SocialItem>()
}
