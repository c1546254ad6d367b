package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem

//删除弹窗的回调
class DeleteDialogListener(val adapter: CommentAdapter, val commentId: Int, val holder: CommentAdapter.CommentHolder, val item: CommentItem, val position: Int):
    MaterialDialogClickListener {



}
