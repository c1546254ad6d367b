/*
 * Adds to SSBaseBeans a list of product groups, starting as an empty ArrayList.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class ZazzleProductGroupResult : SSBaseBeans() {
    var response: List<ZazzleProductGroup>? = ArrayList()
}
