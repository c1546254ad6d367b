/*
 * Nested holders for a product result: a success flag defaulting to true, nullable data with a URL
 * and a search-info entity, and a pricing map from string keys to read-only file-info records.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

class ZazzleAllProductResult {

    var success: Boolean? = true
    var data: ZazzleDate? = null

    class ZazzleProduct {

        var productSearchInfos: String? = null
    }

    class ObjectFilesInfo {

        val id: String? = ""
        val price: String? = ""
        val titleSeo: String? = ""
        val promoLabel: String? = ""
        val imageUrl: String? = ""
    }

    class ZazzlePricing {
        var objectMap: Map<String, ObjectFilesInfo> = HashMap()
    }

    class ZazzleDate {
        var absoluteUrl: String? = ""
        var entities: ZazzleProduct? = null
    }
}
