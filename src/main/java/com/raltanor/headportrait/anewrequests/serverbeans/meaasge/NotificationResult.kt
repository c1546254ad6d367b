/*
 * Extends SSBaseBeans with a NotificationItem list that starts empty, not null.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class NotificationResult:SSBaseBeans(){
    var response: ArrayList<NotificationItem> = ArrayList()
}
