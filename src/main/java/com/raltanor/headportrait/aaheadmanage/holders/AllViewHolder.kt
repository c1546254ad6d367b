/*
 * Wraps an item view for a RecyclerView list without looking up any child views.
 */
package com.raltanor.headportrait.aaheadmanage.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AllViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
