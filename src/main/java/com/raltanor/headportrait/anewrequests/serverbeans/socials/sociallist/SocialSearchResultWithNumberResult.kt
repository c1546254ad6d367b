/*
 * Search result that carries a count, extending SSBaseBeans. Its nested holder pairs totalNum with
 * the list of SocialItem entries; response stays null until assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

import java.util.ArrayList

/**
 * desc   :带数量的搜索结果
 */
class SocialSearchResultWithNumberResult : SSBaseBeans() {

    var response: SocialSearchResultWithNumber? = null

    /**
     * Defaults are 0 and an empty list, so an unfilled holder has no items.
     */
    class SocialSearchResultWithNumber {
        var totalNum: Int = 0
        var items: ArrayList<SocialItem> = arrayListOf()
    }
}
