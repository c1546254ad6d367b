/*
 * Extends SSBaseBeans with one nullable SearchNewCEResponse payload, null until assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class CartoonNewResult : SSBaseBeans() {
    var response: SearchNewCEResponse? = null
}
