/*
 * Carries SSEmoticonThemeBean entries in response on top of SSBaseBeans, and the list starts
 * empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class SSEmoticonThemeBeanResult : SSBaseBeans() {
    var response: ArrayList<SSEmoticonThemeBean> = ArrayList()
}
