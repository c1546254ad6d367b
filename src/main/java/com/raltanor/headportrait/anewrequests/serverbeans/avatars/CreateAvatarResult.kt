/*
 * Response bean that adds a nullable CreateAvatar payload, null until assigned, to the inherited
 * statusCode and description.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class CreateAvatarResult : SSBaseBeans() {
    var response: CreateAvatar? = null
}
