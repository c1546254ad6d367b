/*
 * Shows hotword strings as single-select chips, with the first three positions styled on their
 * own. Position 0 is a favorite chip that shows a random icon when selected, position 1 is a
 * trending chip with an icon, position 2 uses an accent text color, and the rest look plain.
 * Styling follows the position, not the word, so the caller's list order decides which word gets
 * which look. The secondary constructor picks the larger layout. The listener gets both the word
 * and its position. setHotwords and setSelectedPosition change state without notifying, so the
 * caller must refresh afterwards.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R

class HotwordsNewAdapter(private val context: Context, private var mList: List<String>, private var listener: HotwordsNewAdapterListerner?) : androidx.recyclerview.widget.RecyclerView.Adapter<HotwordsNewAdapter.MHolder>() {
    /**
     * A value of -1 means nothing is selected, so every chip starts with its unselected style.
     */
    private var selectedPosition = -1
    private var useLargeLayout = false

    /**
     * Passing true inflates search_newhotword_layout; the primary constructor keeps the small
     * layout.
     */
    constructor(context: Context, mList: List<String>, isCurrentStringFromStore: Boolean, listener: HotwordsNewAdapterListerner?) : this(context, mList, listener) {
        this.useLargeLayout = isCurrentStringFromStore
    }

    interface HotwordsNewAdapterListerner {
        fun onHotwordClick(hotword: String, position: Int)
    }

    override fun getItemCount() = mList.size
    override fun onBindViewHolder(holder: HotwordsNewAdapter.MHolder, position: Int) {
        holder.textView.text = mList[position]
        when (position) {
            0 -> {
                // When the favorite chip is selected, its favorite icon is hidden and the random
                // icon is shown instead; the pressed icon is still set so the view is ready if it
                // shows again.
                if (selectedPosition == position) {
                    holder.icon.visibility = View.GONE
                    holder.randomIcon.visibility = View.VISIBLE
                    holder.container.setBackgroundResource(R.drawable.shape_search_newhotwords_favorate_press)
                    holder.icon.setImageResource(R.drawable.chat_entrance_favorite_press_icon)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.icon.visibility = View.VISIBLE
                    holder.randomIcon.visibility = View.GONE
                    holder.container.setBackgroundResource(R.drawable.shape_search_hotwords)
                    holder.icon.setImageResource(R.drawable.chat_entrance_favorite_icon)
                    holder.textView.setTextColor(context.resources.getColor(R.color.hotword_text))
                }
            }
            // The trending icon is visible in both states and switches to its white version when
            // selected.
            1 -> {
                holder.icon.visibility = View.VISIBLE
                holder.randomIcon.visibility = View.GONE
                if (selectedPosition == position) {
                    holder.container.setBackgroundResource(R.drawable.shape_search_newhotwords_trending_press)
                    holder.icon.setImageResource(R.drawable.chat_entrance_trending_icon_white)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.container.setBackgroundResource(R.drawable.shape_search_hotwords)
                    holder.icon.setImageResource(R.drawable.chat_entrance_trending_icon)
                    holder.textView.setTextColor(context.resources.getColor(R.color.mb_color_3A3A3A_40))
                }
            }
            // Position 2 shows no icons and differs from later chips only in its unselected text
            // color.
            2 -> {
                holder.icon.visibility = View.GONE
                holder.randomIcon.visibility = View.GONE
                if (selectedPosition == position) {
                    holder.container.setBackgroundResource(R.drawable.shape_search_hotwords_selected)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.container.setBackgroundResource(R.drawable.shape_search_hotwords)
                    holder.textView.setTextColor(context.resources.getColor(R.color.mb_color_3ABBD5FF))
                }
            }
            else -> {
                holder.icon.visibility = View.GONE
                holder.randomIcon.visibility = View.GONE
                if (selectedPosition == position) {
                    holder.container.setBackgroundResource(R.drawable.shape_search_hotwords_selected)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.container.setBackgroundResource(R.drawable.shape_search_hotwords)
                    holder.textView.setTextColor(context.resources.getColor(R.color.mb_color_3A3A3A))
                }
            }
        }
        // The selection moves to this chip, and every row is rebound so the previous chip loses
        // its highlight before the listener hears of the tap.
        holder.textView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onHotwordClick(mList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotwordsNewAdapter.MHolder {
        return MHolder(LayoutInflater.from(context).inflate(if (useLargeLayout) R.layout.search_newhotword_layout else R.layout.search_hotword_layout_small, parent, false))
    }

    /**
     * Each field is a non-null type, so both layouts chosen in onCreateViewHolder must contain all
     * four ids or creating the holder throws.
     */
    class MHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout = itemView.findViewById(R.id.ll)
        val textView: TextView = itemView.findViewById(R.id.tv)
        val icon: ImageView = itemView.findViewById(R.id.img)
        val randomIcon: ImageView = itemView.findViewById(R.id.img_random)
    }

    /**
     * Does not notify the adapter or reset selectedPosition; the caller must refresh it.
     */
    fun setHotwords(hotwords: List<String>) {
        this.mList = hotwords
    }

    /**
     * Takes effect only on the next bind, so it suits preselecting a chip before the list is first
     * shown or refreshed.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }
}
