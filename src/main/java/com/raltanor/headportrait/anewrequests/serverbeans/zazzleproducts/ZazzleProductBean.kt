/*
 * Flat product record whose sort defaults to 0 and whose nullable strings default to empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts

class ZazzleProductBean {
    var sort = 0
    var productId: String? = ""
    var productName: String? = ""
    var productPrice: String? = ""
    var currencyUnit: String? = ""
    var promoLabel: String? = ""
    var imageUrl: String? = ""
}
