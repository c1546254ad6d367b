/*
 * Holds the child views of one third-style social-feed card, so an adapter can bind the avatar,
 * name, like button, emoticon picture, re-creator info and media markers without searching the
 * view tree again. Each reference is looked up by id once, in the constructor, from the inflated
 * item view. Each id must exist in that layout, because a null from findViewById fails the
 * non-null property type and throws at construction.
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

/**
 * 表情社交平台的viewholder
 * 卡牌三
 */
class SocialThreeHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * 总布局卡牌
     */
    private val cardView: CardView = v.findViewById(R.id.cardview)

    /**
     * 用户头像卡牌布局
     */
    val headLayout: RelativeLayout = v.findViewById(R.id.rl_head)

    /**
     * 用户头像
     */
    val headImage: ImageView = v.findViewById(R.id.img_head)

    /**
     * 用户名
     */
    val nameText: TextView = v.findViewById(R.id.tv_name)

    /**
     * 点赞按钮图片
     */
    val likeImage: ImageView = v.findViewById(R.id.img_like)

    /**
     * 表情卡牌布局
     */
    val contentLayout: RelativeLayout = v.findViewById(R.id.rl_content)

    /**
     * 表情图片
     */
    val contentImage: ImageView = v.findViewById(R.id.img_content)

    /**
     * 再创作用户信息布局
     */
    val reproducedInfo: LinearLayout = v.findViewById(R.id.llt_reproduced_info)
    /**
     * 再创作用户信息文本
     */
    val reproducedUsername: TextView = v.findViewById(R.id.tv_reproducted_username)

    /**
     * GIF图标
     */
    // shows the like animation over the picture on a double tap
    val likeAnimImage: ImageView = v.findViewById(R.id.img_like_anim)
    /**
     * GIF marker, found under id img_gif; unlike cardView it is public, so binding code can change
     * it for each item.
     */
    val gifImage: ImageView = v.findViewById(R.id.img_gif)

    /**
     * 进度条
     */
    val progressBar: CircularProgressIndicator = v.findViewById(R.id.progressBar)

    /**
     * 视频图标布局
     */
    val videoLayout: RelativeLayout = v.findViewById(R.id.rl_video)
}
