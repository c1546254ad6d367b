/*
 * Carries DressingResourceResponse groups in response on top of SSBaseBeans, and the list starts
 * empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class DressingResourceResult : SSBaseBeans() {
    var response: ArrayList<DressingResourceResponse> = ArrayList()
}
