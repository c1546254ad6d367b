/*
 * Extends SSBaseBeans with one nullable ReplyResponse payload, null until assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.reply

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class ReplyResult : SSBaseBeans() {
    var response: ReplyResponse? = null
}
