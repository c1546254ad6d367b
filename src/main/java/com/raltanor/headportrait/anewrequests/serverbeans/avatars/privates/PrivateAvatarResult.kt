/*
 * Response bean that adds a nullable PrivateAvatar payload, null until assigned, to the inherited
 * statusCode and description.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class PrivateAvatarResult : SSBaseBeans() {
    var response: PrivateAvatar? = null
}
