/*
 * Result bean extending SSBaseBeans whose response list holds MessageItem entries, empty by
 * default.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class MessageResult : SSBaseBeans() {
    var response: ArrayList<MessageItem> = ArrayList()
}
