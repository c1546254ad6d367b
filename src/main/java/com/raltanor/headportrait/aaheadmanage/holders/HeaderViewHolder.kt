/*
 * Wraps a header row view for a RecyclerView, looking up no child views.
 */
package com.raltanor.headportrait.aaheadmanage.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
