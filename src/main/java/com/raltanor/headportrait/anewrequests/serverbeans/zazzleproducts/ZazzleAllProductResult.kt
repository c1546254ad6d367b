/*
 * Nested holders for a result: a success flag defaulting to true, a data block with an absolute
 * URL and one product entity, and a pricing map keyed by string.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts

class ZazzleAllProductResult {
    var success: Boolean? = true
    var data: ZazzleDate? = null

    class ZazzleDate {
        var absoluteUrl: String? = ""
        var entities: ZazzleProduct? = null
    }

    class ZazzleProduct {
        var productSearchInfos: String? = null
    }

    class ZazzlePricing {
        /**
         * Starts as an empty HashMap, so it is never null.
         */
        var objectMap: MutableMap<String, ObjectFilesInfo> = HashMap()
    }

    /**
     * Fields are val with empty-string defaults, so Kotlin code cannot reassign them.
     */
    class ObjectFilesInfo {
        val id: String? = ""
        val price: String? = ""
        val titleSeo: String? = ""
        val promoLabel: String? = ""
        val imageUrl: String? = ""
    }

}
