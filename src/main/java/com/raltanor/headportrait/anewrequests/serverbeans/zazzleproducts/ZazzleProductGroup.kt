/*
 * Groups product beans under a place-group label; products starts null, not empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts

class ZazzleProductGroup {
    var placeGroup: String? = ""
    var products: ArrayList<ZazzleProductBean>? = null

    class ZazzleProduct {
        var productId: String? = ""
    }
}
