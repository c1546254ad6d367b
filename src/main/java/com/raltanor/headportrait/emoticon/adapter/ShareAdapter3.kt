/*
 * Backs a share list made of an optional uploading status row, then a fixed save row, then one row
 * per ViewInfo platform. The uploading flag shifts every other row down by one and sets the item
 * count, and success switches the status row between progress and done. Both flags are plain
 * properties, so the caller must refresh the adapter after changing them. Clicks go to the
 * listener: the save row calls onClickSave, and platform rows call onClickViewInfo with their
 * entry.
 */
package com.raltanor.headportrait.emoticon.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headportrait.R
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.Share3ViewHolder
import com.raltanor.headportrait.share.view.ViewInfo

class ShareAdapter3(
    private val activity: Activity,
    private var viewInfoList: ArrayList<ViewInfo>,
    private var listener: ShareAdapter3Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var uploading = false
    var success = false
    override fun getItemCount(): Int {
        // The +1 is the save row and the extra +1 is the status row, so three entries give 4 rows,
        // or 5 while uploading.
        return if (uploading) viewInfoList.size + 2 else viewInfoList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (uploading) {
            // Only position 0 while uploading is the status row; every other row, including the
            // save row, uses the normal type.
            if (position == 0) ItemViewType.uploadingType else ItemViewType.normalType
        } else {
            ItemViewType.normalType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            ItemViewType.uploadingType -> {
                holder as ShareUploadingViewHolder
                if (success) {
                    holder.successIcon.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.GONE
                    holder.nameText.text = activity.getString(R.string.ttShowSucceed)
                } else {
                    holder.successIcon.visibility = View.GONE
                    holder.progressBar.visibility = View.VISIBLE
                    holder.nameText.text = activity.getString(R.string.ttUploadingTitle)
                }
            }
            ItemViewType.normalType -> {
                holder as Share3ViewHolder
                // Undo the status-row shift; realPos 0 is then the save row and realPos n maps to
                // viewInfoList[n - 1]. For example, while uploading, position 3 gives realPos 2
                // and the second entry.
                val realPos = if (uploading) position - 1 else position
                if (realPos == 0) {
                    holder.iconImage.setImageResource(R.drawable.share3_save)
                    holder.labelText.text = activity.getString(R.string.share3_save)
                    holder.rootView.setOnClickListener {
                        listener.onClickSave()
                    }
                } else {
                    val viewInfo = viewInfoList[realPos - 1]
                    holder.iconImage.setImageResource(viewInfo.platform.iconID)
                    holder.labelText.text = activity.getString(viewInfo.platform.nameRid)
                    holder.rootView.setOnClickListener {
                        listener.onClickViewInfo(viewInfo)

                    }
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than the uploading one gets a Share3ViewHolder, matching the casts in
        // onBindViewHolder.
        return if (viewType == ItemViewType.uploadingType) {
            val view = inflater.inflate(R.layout.view_share_uploading, parent, false)
            ShareUploadingViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_shareall, parent, false)
            Share3ViewHolder(view)
        }
    }

    inner class ShareUploadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without these ids fail when the holder is created rather than at
         * bind.
         */
        val progressBar = itemView.findViewById<CircularProgressIndicator>(R.id.progressBar)!!
        val successIcon = itemView.findViewById<ImageView>(R.id.iv_success)!!
        val nameText = itemView.findViewById<TextView>(R.id.tv_name)!!
    }
}
