/*
 * Holds one row's text label, found by id once when the holder is created, so binding code can
 * reuse it.
 */
package com.raltanor.headportrait.aaheadmanage.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R

class FirstCViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView

    init {
        textView = itemView.findViewById(R.id.tv_firstc)
    }
}
