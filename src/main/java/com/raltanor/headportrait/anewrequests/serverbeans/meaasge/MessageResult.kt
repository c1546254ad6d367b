/*
 * Extends SSBaseBeans with a MessageItem list that starts empty, not null.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class MessageResult:SSBaseBeans(){
    var response: ArrayList<MessageItem> = ArrayList()
}
