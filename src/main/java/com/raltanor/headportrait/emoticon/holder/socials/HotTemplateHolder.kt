/*
 * Holds the views of one hot-template grid cell, found once when the holder is created: the cell
 * layout, the content picture and its progress bar, the author's head image and name, and a white
 * text label.
 */
package com.raltanor.headportrait.emoticon.holder.socials

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R

class HotTemplateHolder(v: View):RecyclerView.ViewHolder(v) {
    val rl_item: RelativeLayout
    val contentImage: ImageView
    val progressBar: ProgressBar
    val headImage: ImageView
    val nameText: TextView
    val whiteText: TextView

    init {

        rl_item = itemView.findViewById(R.id.rl_item)
        contentImage =  itemView.findViewById(R.id.img_content)
        progressBar =  itemView.findViewById(R.id.progressBar)
        headImage = itemView.findViewById(R.id.img_head)
        nameText = itemView.findViewById(R.id.tv_name)
        whiteText = itemView.findViewById(R.id.tv_white)
    }


}
