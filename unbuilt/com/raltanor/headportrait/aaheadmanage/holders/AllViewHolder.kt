package com.raltanor.headportrait.aaheadmanage.holders

import androidx.recyclerview.widget.RecyclerView

/**
 * The constructor is protected, so no code outside this class creates instances.
 */
class AllViewHolder protected constructor() : RecyclerView.ViewHolder(null)
