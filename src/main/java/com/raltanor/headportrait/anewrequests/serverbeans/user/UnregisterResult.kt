/*
 * Matches ExistsUserResult field for field; a plain mutable holder with no logic.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.user

class UnregisterResult {
    var statusCode:Int = 0
    var description:String? = null
    var response:Int = 0
}
