/*
 * Response bean that adds a nullable PublicAvatar payload, null until assigned, to the inherited
 * statusCode and description.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class PublicAvatarResult : SSBaseBeans() {
    var response: PublicAvatar? = null
}
