/*
 * Carries an emoticon list and a nextRemainingTime value inside a nullable response.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class DailyEmoticonResult : SSBaseBeans() {
    /**
     * This stays null by default, so callers must check it before reading emoticons.
     */
    var response: ResponseResult? = null

    class ResponseResult {
        var nextRemainingTime: Long = 0
        var emoticons: List<EmoticonBean> = ArrayList()
    }
}
