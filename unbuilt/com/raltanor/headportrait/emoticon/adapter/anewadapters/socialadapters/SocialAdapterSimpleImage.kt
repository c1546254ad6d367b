/*
 * Each bind converts the item's preview URL to HTTPS in place, loads it through Glide into the
 * holder's imgContent, and sends clicks on the holder's rltP view to the listener with the bound
 * item.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.emoticon.holder.socials.SocialHolderSimpleImage
import com.raltanor.headportrait.utils.HttpsUtil

/**
 * Binds SocialItem rows from the list its caller hands it, each with its preview image.
 */
class SocialAdapterSimpleImage(
    private val context: Context,
    private var items: ArrayList<SocialItem>,
    private val clickListener: Social4SearchClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder only creates SocialHolderSimpleImage.
        val holderSocial = holder as SocialHolderSimpleImage
        val item = items[position]

        // The converted URL replaces the field on the item itself, so the caller's list sees the
        // change.
        item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)

        Glide.with(context)
            .load(item.previewImg)
            .X(R.drawable.public_bg)
            .into(holderSocial.imgContent)

        // Set again on every bind so a recycled holder reports its current item, not an earlier
        // one.
        holderSocial.rltP.setOnClickListener { clickListener.onItemClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SocialHolderSimpleImage(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.li_socail_item_simpleimage, parent, false)
        )
    }

    /**
     * Nested in this class, so it is a separate type from any other adapter's interface with the
     * same name.
     */
    interface Social4SearchClickListener {
        fun onItemClick(item: SocialItem, view: View)
    }
}
