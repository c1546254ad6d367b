/*
 * Extends SSBaseBeans with a nullable ArrayList of SearchCartoon entries, so callers must treat
 * null apart from empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SearchCartoonResult : SSBaseBeans() {
    var response: ArrayList<SearchCartoon>? = null
}
