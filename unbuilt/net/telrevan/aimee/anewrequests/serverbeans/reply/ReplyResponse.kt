/*
 * Holds one batch of replies, a truncation flag and a marker string.
 */
package net.telrevan.aimee.anewrequests.serverbeans.reply

import java.util.ArrayList

/**
 * 获取评论回复列表响应数据类
 */
class ReplyResponse {
    var truncated: Boolean = true
    var nextMarker: String = ""
    var data: ArrayList<ReplyItem> = ArrayList()
}
