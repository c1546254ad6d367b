/*
 * Looks up a row's avatar images, action icons, name label and divider by id once, when the holder
 * is built, so an adapter can rebind recycled rows without searching the view tree again.
 */
package com.raltanor.headportrait.aaheadmanage.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.community.customview.CachedImageCircleView

class HeadinfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headIcon: CachedImageCircleView
    val noHeadIcon: ImageView
    val menuIcon: ImageView
    val shareIcon: ImageView
    val addIcon: ImageView
    val nameText: TextView
    val v_line: View

    /**
     * Lookups run only here, so every item later bound to this recycled holder reuses the same
     * references.
     */
    init {
        headIcon = itemView.findViewById(R.id.li_headicon)
        noHeadIcon = itemView.findViewById(R.id.li_headicon_nohead)
        menuIcon = itemView.findViewById(R.id.li_headicon_menu)
        shareIcon = itemView.findViewById(R.id.img_share)
        addIcon = itemView.findViewById(R.id.img_add)
        nameText = itemView.findViewById(R.id.tv_name)
        v_line = itemView.findViewById(R.id.v_line)
    }
}
