/*
 * Result bean for the image list request, adding a SocialResponse to SSBaseBeans; null until set.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

/**
 * desc   : 图列表的返回数据
 */
class SocialResult : SSBaseBeans()
{
    var response: SocialResponse? = null
}
