/*
 * Declares a tab-item click listener that keeps a reference to the scrolling fragment it is built
 * with.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

class EmoticonScrollingItemClickListener internal constructor(private val fragment: EmoticonScrollingFragment) : TabItemAdapter.OnRecyclerViewItemClickListener {
    /**
     * The companion holds the short array once, so every listener instance shares it.
     */
    companion object {
        // Encoded string data
        private val codeTable =
            shortArrayOf(2644, 2635, 2631, 2645, 2674, 2627, 2629, 2631, 2640)
    }
}
