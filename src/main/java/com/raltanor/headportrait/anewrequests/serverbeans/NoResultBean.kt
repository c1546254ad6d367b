/*
 * Response bean that adds a nullable string payload to the inherited statusCode and description.
 */
package com.raltanor.headportrait.anewrequests.serverbeans

class NoResultBean : SSBaseBeans() {

    var response: String? = null

}
