/*
 * Result holder whose data block nests one product with type name, promo label and unit pricing;
 * success defaults to true, data to null.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts

class ZazzleProductResult {
    var success: Boolean? = true
    var data: ZazzleDate? = null

    class ZazzleDate {
        var product: ZazzleProduct? = null
    }

    class ZazzleProduct {
        var productTypeSingularName: String? = ""
        var promoLabel: String? = ""
        var pricing: ZazzlePricing? = null

    }

    class ZazzlePricing {
        var unitPrice: String? = ""
    }
}
