/*
 * Holds the views of one search-result cell: card, picture area, user row with head image and
 * name, and a progress bar. The head and content views are typed as the app's cached-image views.
 * The layout must use those classes under these ids, or the typed lookups fail when the holder is
 * built.
 */
package com.raltanor.headportrait.emoticon.holder.socials

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R
import com.raltanor.headportrait.community.customview.CachedImageCircleView
import com.raltanor.headportrait.cache.view.CachedImageViewResize

class SocialHolder4Search(v: View): RecyclerView.ViewHolder(v) {

        val cardView: CardView
        val pLayout: RelativeLayout
        //头像
        val headImage: CachedImageCircleView
        //名字
        val nameText: TextView
        //图片
        val contentImage: CachedImageViewResize

        val progressBar: ProgressBar

        val userLayout: RelativeLayout

        init {
            userLayout =  itemView.findViewById(R.id.rlt_user)
            progressBar =  itemView.findViewById(R.id.progressBar)
            pLayout =  itemView.findViewById(R.id.rlt_p)
            cardView = itemView.findViewById(R.id.cardview)
            //头像
            headImage = itemView.findViewById(R.id.img_head)
            nameText = itemView.findViewById(R.id.tv_name)
            contentImage =  itemView.findViewById(R.id.img_content)
        }
}
