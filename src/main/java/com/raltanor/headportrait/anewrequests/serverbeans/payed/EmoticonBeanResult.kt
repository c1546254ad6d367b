/*
 * Extends SSBaseBeans with a nullable list of EmoticonPackageWithEmoticon entries, which stays
 * null until assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.payed

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class EmoticonBeanResult : SSBaseBeans() {

    var response: List<EmoticonPackageWithEmoticon>? = null
}
