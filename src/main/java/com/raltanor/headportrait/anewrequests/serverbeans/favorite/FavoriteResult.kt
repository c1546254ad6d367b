/*
 * Adds to SSBaseBeans a response list of FavoriteBean entries.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.favorite

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

import java.util.ArrayList

class FavoriteResult : SSBaseBeans() {
    /**
     * Starts as an empty list rather than null, but the type still allows null.
     */
    var response: ArrayList<FavoriteBean>? = ArrayList()


}
