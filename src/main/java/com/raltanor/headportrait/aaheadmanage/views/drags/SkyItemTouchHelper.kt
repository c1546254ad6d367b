/*
 * Adapts RecyclerView's ItemTouchHelper callbacks to an optional OnItemTouchListener: each drag
 * step reports the source and target adapter positions, and releasing an item reports touch-up.
 * Drags are allowed up, down, left and right, and swipes only toward the start edge, but the
 * caller must start dragging itself because long-press dragging is turned off.
 */
package com.raltanor.headportrait.aaheadmanage.views.drags

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SkyItemTouchHelper(private val listener: OnItemTouchListener?) : ItemTouchHelper.Callback() {
    private var swipeEnabled = true //是否开启item滑动功能

    /* 保持静止状态 */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener?.onTouchUp()
    }

    /* 设置拖动监听事件及样式 */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, ItemTouchHelper.START)
    }

    /*设置长按移动是否生效*/
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    /*触发滑动事件*/
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    /*触发拖动事件*/
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // With no listener the move is refused by returning false, so the item stays in place.
        return listener?.onMove(source.adapterPosition, target.adapterPosition) ?: false
    }

}
