/*
 * Stand-alone reply bean that does not extend SSBaseBeans, so it declares its own statusCode,
 * nullable description and integer response.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.blacklist

class ExistsUserBlackListResult {
    /**
     * 0不存在，1存在黑名单
     */
    var response: Int = 0
    var statusCode: Int = 0
    var description: String? = null
}
