/*
 * Extends SSBaseBeans with a nullable ArrayList of SearchEmoticon entries, so callers must treat
 * null apart from empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SearchEmoticonResult : SSBaseBeans() {
    var response: ArrayList<SearchEmoticon>? = null
}
