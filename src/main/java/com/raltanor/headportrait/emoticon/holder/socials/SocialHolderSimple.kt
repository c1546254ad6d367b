/*
 * Holds the views of a plain cell: a content picture, its progress bar and a white text label,
 * each found once at creation.
 */
package com.raltanor.headportrait.emoticon.holder.socials

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R

class SocialHolderSimple(v: View):RecyclerView.ViewHolder(v) {

        val contentImage: ImageView
        val progressBar: ProgressBar
        val whiteText: TextView

        init {
            progressBar =  itemView.findViewById(R.id.progressBar)
            contentImage =  itemView.findViewById(R.id.img_content)
            whiteText = itemView.findViewById(R.id.tv_white)
        }
}
