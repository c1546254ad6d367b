/*
 * Extends SSBaseBeans with a nullable ArrayList of HotKey entries, null until assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class HotKeyResult : SSBaseBeans() {
    var response: ArrayList<HotKey>? = null
}
