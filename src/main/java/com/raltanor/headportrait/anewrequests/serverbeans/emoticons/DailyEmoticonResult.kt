/*
 * Server reply with emoticons and a nextRemainingTime; response starts null, so readers must
 * null-check it.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.emoticons

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class DailyEmoticonResult : SSBaseBeans() {

    class ResponseResult {
        var nextRemainingTime:Long = 0
        var emoticons: List<EmoticonBean> = ArrayList()
    }

    var response:ResponseResult? = null

}
