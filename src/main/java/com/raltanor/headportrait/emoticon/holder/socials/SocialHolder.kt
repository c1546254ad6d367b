/*
 * Holds every view of a full social post card: author row, text, like, comment and share controls,
 * two menu icons, the picture or GIF with its progress indicator, the video area and the
 * reposted-from row. The views are looked up once when the holder is made, so binding code reads
 * fields instead of searching the tree each time. likeAnimImage is assigned in its declaration and
 * the rest in init. Kotlin runs both in source order during construction, so every field is set
 * before the holder is used.
 */
package com.raltanor.headportrait.emoticon.holder.socials

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.progressindicator.CircularProgressIndicator

import com.raltanor.headportrait.R

class SocialHolder(v: View): RecyclerView.ViewHolder(v) {
    val cardView: CardView
    //头像
    val headImage: ImageView


    val nameText: TextView
    val tv_time: TextView
    //内容
    val tv_content: TextView
    //点赞数
    val likeNumText: TextView
    //引用了哪个模板
    val remixText: TextView
    val menuImage: ImageView
    val moreMenuImage: ImageView
    //分享
    val shareImage: ImageView
    //点赞
    val likeImage: ImageView
    //评论图标
    val commentImage: ImageView
    //评论数 数字
    val commentNumText: TextView

    //内容布局
    val contentLayout: RelativeLayout
    //内容图片
    val contentImage: ImageView
    /**
     * Row for the reposted-from information, holding the name in reproducedUsername.
     */
    val reproducedInfoLayout: LinearLayout
    val reproducedUsername: TextView

    // shows the like animation over the picture on a double tap
    val likeAnimImage: ImageView = v.findViewById(R.id.img_like_anim)
    val gifImage: ImageView
    /**
     * The view found under R.id.progressBar must be a CircularProgressIndicator in the layout, or
     * the typed lookup throws ClassCastException.
     */
    val progressIndicator: CircularProgressIndicator
    /**
     * Area for video content, kept apart from contentLayout.
     */
    val videoLayout: RelativeLayout

    init {
        cardView = itemView.findViewById(R.id.cardview)
        //头像
        headImage = itemView.findViewById(R.id.img_head)
        nameText = itemView.findViewById(R.id.tv_name)
        tv_time = itemView.findViewById(R.id.tv_time)

        tv_content = itemView.findViewById(R.id.tv_content)
        likeNumText = itemView.findViewById(R.id.tv_likenumbers)
        remixText = itemView.findViewById(R.id.tv_remix)
        menuImage = itemView.findViewById(R.id.img_menu)
        moreMenuImage = itemView.findViewById(R.id.iv_menu)
        shareImage = itemView.findViewById(R.id.img_share)
        likeImage = itemView.findViewById(R.id.img_like)
        commentImage = itemView.findViewById(R.id.img_comment)
        commentNumText = itemView.findViewById(R.id.tv_commentnum)
        contentLayout = itemView.findViewById(R.id.rl_content)
        contentImage =  itemView.findViewById(R.id.img_content)
        gifImage =  itemView.findViewById(R.id.img_gif)
        progressIndicator =  itemView.findViewById(R.id.progressBar)
        reproducedInfoLayout =  itemView.findViewById(R.id.llt_reproduced_info)
        reproducedUsername = itemView.findViewById(R.id.tv_reproducted_username)

        videoLayout =  itemView.findViewById(R.id.rl_video)
    }
}
