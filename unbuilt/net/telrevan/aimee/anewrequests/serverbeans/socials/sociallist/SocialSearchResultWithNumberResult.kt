/*
 * SSBaseBeans response whose payload pairs a total count with a SocialItem list. Unlike the
 * list-only variant, response stays null until it is set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class SocialSearchResultWithNumberResult : SSBaseBeans() {
    class SocialSearchResultWithNumber {
        var totalNum: Int = 0
        var items: ArrayList<SocialItem> = ArrayList()
    }

    var response: SocialSearchResultWithNumber? = null
}
