/*
 * Plain mutable holder with only a status code that starts at zero and a nullable description.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

class OperatingSwitcherResult {
    var statusCode: Int = 0
    var description: String? = null
}
