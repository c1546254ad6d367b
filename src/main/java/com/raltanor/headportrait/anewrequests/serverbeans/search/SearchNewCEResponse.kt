/*
 * Wraps a SearchNewCE list with a next-marker string and a truncated flag that defaults to true.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

import java.util.ArrayList

class SearchNewCEResponse {
    var nextMarker: String = ""
    var truncated: Boolean = true
    var data: ArrayList<SearchNewCE> = arrayListOf()

}
