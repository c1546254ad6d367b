/*
 * Declares a request listener typed to OperatingSwitcherResult that keeps an action id and a
 * NotificationsActivity as private properties.
 */
package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.networks.listeners.BaseReqListener

class GetOperatingSwitcherListener(private val actionId: Int, private val activity: NotificationsActivity) : BaseReqListener<OperatingSwitcherResult>() {
}
