/*
 * Shows hotword strings as single-select chips. Tapping a chip records its position, rebinds every
 * row so only that chip is highlighted, and passes the word to the listener. setHotwords swaps the
 * list without any refresh, so the caller must trigger one.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R

class HotwordsAdapter(private val context: Context, private var mList: List<String>, private var listener: HotwordsAdapterListerner?) : androidx.recyclerview.widget.RecyclerView.Adapter<HotwordsAdapter.MHolder>() {

    /**
     * A value of -1 means no chip is selected, so every chip starts with the unselected style.
     */
    private var selectedPosition = -1
    private var useLargeLayout = false

    interface HotwordsAdapterListerner {
        fun onHotwordClick(hotword: String)
    }

    override fun getItemCount() = mList.size
    override fun onBindViewHolder(holder: HotwordsAdapter.MHolder, position: Int) {
        holder.textView.text = mList[position]
        if (selectedPosition == position) {
            holder.textView.setBackgroundResource(R.drawable.shape_search_hotwords_selected)
            holder.textView.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.textView.setBackgroundResource(R.drawable.shape_search_hotwords)
            holder.textView.setTextColor(context.resources.getColor(R.color.mb_color_3A3A3A))
        }
        // The full rebind is what clears the highlight from the previously selected chip.
        holder.textView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onHotwordClick(mList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotwordsAdapter.MHolder {
        return MHolder(LayoutInflater.from(context).inflate(if (useLargeLayout) com.raltanor.headportrait.R.layout.search_hotword_layout else com.raltanor.headportrait.R.layout.search_hotword_layout_small, parent, false))
    }

    class MHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(com.raltanor.headportrait.R.id.tv)
    }

    /**
     * Neither notifies the adapter nor resets selectedPosition, so an old selection index carries
     * over to the new list.
     */
    fun setHotwords(hotwords: List<String>) {
        this.mList = hotwords
    }

}
