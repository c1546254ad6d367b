/*
 * SSBaseBeans response whose payload is a plain SocialItem list, empty by default.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class SocialSearchResult : SSBaseBeans() {
    var response: ArrayList<SocialItem> = ArrayList()
}
