package com.raltanor.headportrait.aaheadmanage.views.drags

/**
 * Receives drag moves, as adapter positions, and the final release.
 */
interface OnItemTouchListener {
    /**
     * Called when the ViewHolder is dragged by ItemTouchHelper.
     */
    fun onMove(srcPosition: Int, targetPosition: Int): Boolean

    /**
     * Called when the ViewHolder is released by ItemTouchHelper.
     */
    fun onTouchUp()
}
