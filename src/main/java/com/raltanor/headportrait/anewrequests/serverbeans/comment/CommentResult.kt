/*
 * Server reply bean extending SSBaseBeans; its response holds a CommentResponse, which stays null
 * until it is assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.comment

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class CommentResult : SSBaseBeans() {
    var response: CommentResponse? = null
}
