/*
 * Unwraps a CommentResult into its CommentResponse for the wrapped listener, and passes error
 * types through unchanged.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResponse
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class CompositionCommentsListener(private val listener: BaseReqListener<CommentResponse>) : BaseReqListener<CommentResult>() {
    override fun onSuccess(result: CommentResult?) {
        // Needs both result and result.response to be non-null, because !! throws
        // NullPointerException rather than calling onFail.
        listener.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
