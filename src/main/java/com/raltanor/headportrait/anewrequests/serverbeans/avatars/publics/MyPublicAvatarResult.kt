/*
 * Response bean that adds a nullable MyPublicAvatar payload, null until assigned, to the inherited
 * statusCode and description.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class MyPublicAvatarResult : SSBaseBeans() {
    var response: MyPublicAvatar? = null
}
