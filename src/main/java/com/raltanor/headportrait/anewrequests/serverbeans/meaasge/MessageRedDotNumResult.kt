/*
 * Plain mutable holder whose status code and integer response start at zero and whose description
 * starts null.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

class MessageRedDotNumResult {

    var statusCode: Int = 0
    var description: String? = null
    var response: Int = 0

}
