/*
 * Pairs a numeric id, which defaults to zero, with a nullable keyword string.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

class HotKey {
    var id: Int = 0
    var keyword: String? = null
}
