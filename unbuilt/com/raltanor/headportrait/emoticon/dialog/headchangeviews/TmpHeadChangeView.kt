/*
 * A view that holds a single-column list of heads that can be dragged to reorder and expanded or
 * collapsed with the arrow image. Drag events from SkyItemTouchHelper arrive through onMove and
 * onTouchUp. onMove reorders headList in place. When the finger lifts, the view compares the first
 * mHeadCountUsed UIDs against a snapshot taken at bind time or after the last change. Only when
 * those leading heads differ does it refresh the adapter, tell listerner the new order and take a
 * new snapshot.
 */
package com.raltanor.headportrait.emoticon.dialog.headchangeviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aaheadmanage.views.drags.OnItemTouchListener
import com.raltanor.headportrait.aaheadmanage.views.drags.SkyItemTouchHelper
import com.raltanor.renders.local.HeadInfoBean
import java.util.Collections

class TmpHeadChangeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), OnItemTouchListener {


    lateinit var headlistview: RecyclerView
    lateinit var layoutManager: GridLayoutManager
    lateinit var adater4Cartoon: HeadChooseAdater4Cartoon
    var listerner: HeadChangedListerner? = null

    lateinit var imgdraw: ImageView
    var mHeadCountUsed: Int = 0
    var headList: List<HeadInfoBean> = ArrayList()
    var first3HeadUID = ArrayList<String>()

    init {
        initView()
    }


    var listShowed = true
    private fun retryRefresh(thcv: TmpHeadChangeView) {
        thcv.notifyHeadChanged()
    }

    private fun onImgdrawClicked(thcv: TmpHeadChangeView, v: View) {
        thcv.toggleListShowed();
    }

    /**
     * Indices past the snapshot size are skipped, and the first mismatch returns true from the
     * whole function. For example, snapshot [a,b] against list [b,a,c] gives true at index 0,
     * while [a,b,c] gives false. An empty snapshot never reports a change.
     */
    private fun hasTop3Changed(): Boolean {
        headList.forEachIndexed(action = { index, headInfoBean ->
            if (index >= first3HeadUID.size)
                return@forEachIndexed
            if (headInfoBean.headUID != first3HeadUID[index])
                return true
        })
        return false
    }

    /**
     * The non-local return stops at mHeadCountUsed. With a count of 3 and five heads, the snapshot
     * holds the first three UIDs.
     */
    private fun updateFirst3HeadUID() {
        first3HeadUID.clear()
        headList.forEachIndexed(action = { index, headInfoBean ->
            if (index >= mHeadCountUsed)
                return
            first3HeadUID.add(headInfoBean.headUID)
        })
    }


    fun notifyHeadChanged() {
        // refreshing during a layout pass is not allowed, so try again shortly
        if (headlistview.isComputingLayout) {
            // Each retry calls notifyHeadChanged again, so it keeps waiting in 100 ms steps until
            // no layout pass is running.
            headlistview.postDelayed({
                retryRefresh(this)
            }, 100)
        } else {
            adater4Cartoon.notifyDataSetChanged()
            listerner?.onHeadListChanged(headList)
        }
    }


    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.tmp_head_changeview, this)
        headlistview = this.findViewById(R.id.headlistview) as RecyclerView
        layoutManager = GridLayoutManager(context, 1)
        headlistview.layoutManager = layoutManager

        // ItemTouchHelper drives dragging, and this view receives the resulting moves and the
        // release through OnItemTouchListener.
        val linearCallback = SkyItemTouchHelper(this)
        val linearTouchHelper = ItemTouchHelper(linearCallback)
        linearTouchHelper.attachToRecyclerView(headlistview)

        imgdraw = findViewById(R.id.imgdraw) as ImageView
        imgdraw.setOnClickListener { onImgdrawClicked(this, it) }
    }

    /**
     * The list is kept by reference, so onMove reorders the same list the adapter displays. The
     * snapshot is taken from it right away.
     */
    fun bindHeadList(headList: List<HeadInfoBean>, headCountUsed: Int) {
        mHeadCountUsed = headCountUsed
        this.headList = headList
        adater4Cartoon = HeadChooseAdater4Cartoon(context, headList, mHeadCountUsed)
        adater4Cartoon.isExpanded = true
        headlistview.adapter = adater4Cartoon
        updateFirst3HeadUID()
    }

    /**
     * The adapter starts expanded, and each call flips the adapter's state and the arrow icon
     * together.
     */
    fun toggleListShowed() {
        listShowed = !listShowed
        adater4Cartoon.isExpanded = listShowed
        adater4Cartoon.notifyDataSetChanged()
        if (listShowed)
            imgdraw.setImageResource(R.drawable.choosecollapse)
        else
            imgdraw.setImageResource(R.drawable.chooseopen)
    }


    interface HeadChangedListerner {

        fun onHeadListChanged(newHeadList: List<HeadInfoBean>)


    }

    /**
     * Adjacent swaps shift the dragged item one step at a time. Moving from 1 to 3 swaps (1,2) and
     * then (2,3), so the item lands at 3 and the items that were at 2 and 3 move to 1 and 2.
     */
    override fun onMove(fromPos: Int, targetPos: Int): Boolean {
        if (fromPos < targetPos) {
            for (i in fromPos until targetPos) {
                Collections.swap(headList, i, i + 1)
            }
        } else {
            for (i in fromPos downTo targetPos + 1) {
                Collections.swap(headList, i, i - 1)
            }
        }
        adater4Cartoon.notifyItemMoved(fromPos, targetPos)
        return true
    }

    override fun onTouchUp() {
        // The snapshot is refreshed only after notifying, so the next drag is compared against the
        // order just reported.
        if (hasTop3Changed()) {
            notifyHeadChanged()
            updateFirst3HeadUID()
        }
    }



}
