/*
 * Holds country type, request URL and money type, each null until set.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts

class ZazzleUrlConfig {
    var countryType: String? = null
    var requestUrl: String? = null
    var moneyType: String? = null
}
