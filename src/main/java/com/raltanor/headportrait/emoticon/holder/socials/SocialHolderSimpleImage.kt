/*
 * Holds a picture-only cell: the parent layout and a NewCachImageView for the content, found once
 * at creation.
 */
package com.raltanor.headportrait.emoticon.holder.socials

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R
import com.raltanor.headportrait.utils.NewCachImageView

class SocialHolderSimpleImage(v: View): RecyclerView.ViewHolder(v) {

    val pLayout: RelativeLayout
    val contentImage: NewCachImageView

    init {
        pLayout = itemView.findViewById(R.id.rlt_p)
        contentImage =  itemView.findViewById(R.id.img_content)
    }
}
