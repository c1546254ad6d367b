package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.networks.listeners.BaseReqListener

// Success callback for the operating switcher request; hands the response to the result handler.
class NotificationsActivityOperatingSwitcherListener:BaseReqListener(){
    override fun onSuccess(data: Any?){
        // A null payload reaches the handler as null; any other non-null type throws
        // ClassCastException here.
        handleOperatingSwitcherResult(this,data as OperatingSwitcherResult?)
    }
}
