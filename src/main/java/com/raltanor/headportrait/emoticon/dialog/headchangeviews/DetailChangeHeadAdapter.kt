/*
 * A RecyclerView adapter that shows one head-changing bar per row, up to the given item count, and
 * makes sure only one bar's head list is open at a time. Each row's TmpHeadChangeViewNew reports
 * clicks back here. The click updates clickPosition and listShowed, then notifyDataSetChanged
 * rebinds every row so each one can open or close its own list against that shared state.
 * setHeadInfoBeanList must run before the first bind.
 */
package com.raltanor.headportrait.emoticon.dialog.headchangeviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.renders.local.HeadInfoBean

class DetailChangeHeadAdapter(private val mContext: Context,
                              private val itemCount: Int,
                              private var headinfos: ArrayList<HeadInfoBean>,
                              val listener: DetailChangeHeadListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count comes from the constructor and is not tied to the size of either list.
     */
    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DetailChangeHeadHolder.
        val thisHolder = holder as DetailChangeHeadHolder
        // This must come before bindHeadList, which reads headList[position]. So mheadInfoBeanList
        // needs more entries than itemCount - 1.
        thisHolder.headChangeView.headList = mheadInfoBeanList
        thisHolder.headChangeView.bindHeadList(headinfos, position)
        thisHolder.headChangeView.listerner = object : TmpHeadChangeViewNew.HeadChangedListerner {
            override fun onHeadSelected(headInfoBean: HeadInfoBean) {
                // Setting -2 and rebinding makes every row run collapseHeadList below.
                clickPosition = -2
                notifyDataSetChanged()
                listener.onHeadChanged(headInfoBean, position)
            }

            override fun onHeadClicked(clickedPosition: Int) {
                // Clicking a different row resets listShowed so the toggle below always opens it.
                // For example, if row 0 is open and row 1 is clicked, false becomes true. If row 0
                // is clicked again, true becomes false and row 0 closes.
                if (clickPosition != clickedPosition) {
                    listShowed = false
                }
                listShowed = !listShowed
                clickPosition = clickedPosition;
                notifyDataSetChanged()
            }
        }

        if (clickPosition == -2) {
            thisHolder.headChangeView.collapseHeadList()
        }

        // On rebind, each row compares clickPosition with its own position, so at most one list
        // ends up visible.
        if (clickPosition != -1 && clickPosition != -2) {
            thisHolder.headChangeView.updateHeadVisibility(clickPosition, position, listShowed)
        }
    }

    var listShowed = false
    lateinit var mheadInfoBeanList: ArrayList<HeadInfoBean>

    fun setHeadInfoBeanList(list: ArrayList<HeadInfoBean>) {
        mheadInfoBeanList = list
    }
    // -1: nothing clicked yet, -2: a head was chosen and every list is collapsed
    var clickPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
                R.layout.change_head_bar,
                parent, false)
        return DetailChangeHeadHolder(v)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    interface DetailChangeHeadListener {
        fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int);
    }

    class DetailChangeHeadHolder(v: View) : RecyclerView.ViewHolder(v) {
        val headChangeView: TmpHeadChangeViewNew = v.findViewById(R.id.headchangeview) as TmpHeadChangeViewNew
    }

}
