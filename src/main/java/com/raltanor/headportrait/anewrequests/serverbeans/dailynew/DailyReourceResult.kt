/*
 * Wraps a DailyResource list in a subclass of SSBaseBeans.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dailynew

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class DailyReourceResult : SSBaseBeans() {
    /**每天新增的资源*/
    var response = arrayListOf<DailyResource>()
}
