/*
 * Adds a SearchNewCE list, named response, to whatever fields SSBaseBeans declares.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

/**
 * SearchNewCE完整响应数据类（包含基础字段）
 */
class SearchNewCEResult : SSBaseBeans() {
    var response: ArrayList<SearchNewCE> = ArrayList()
}
