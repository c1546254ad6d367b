/*
 * Adds a SearchNewCE list, which starts empty, to the fields inherited from SSBaseBeans.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

import java.util.ArrayList

class SearchNewCEResult : SSBaseBeans() {
    var response: ArrayList<SearchNewCE> = arrayListOf()
}
