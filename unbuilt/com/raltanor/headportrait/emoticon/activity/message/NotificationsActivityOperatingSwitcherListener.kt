package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.networks.listeners.BaseReqListener

// Success callback for the operating switcher request; hands the response to the result handler.
class NotificationsActivityOperatingSwitcherListener:BaseReqListener<OperatingSwitcherResult>(){
    override fun onSuccess(data: OperatingSwitcherResult?){
        handleOperatingSwitcherResult(this,data)
    }
}
