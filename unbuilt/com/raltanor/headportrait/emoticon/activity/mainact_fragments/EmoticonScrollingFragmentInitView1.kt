package com.raltanor.headportrait.emoticon.activity.mainact_fragments

// Click-listener object made in initView. It holds the owning fragment and a helper that returns
// it from an untyped value when the flag is negative, otherwise null.
class EmoticonScrollingFragmentInitView1(
    val fragment: EmoticonScrollingFragment
) : TabItemAdapter.OnRecyclerViewItemClickListener {

    companion object {
        /**
         * A null or differently typed argument throws on the cast; a zero or positive flag returns
         * null unchecked.
         */
        @JvmStatic
        fun pickFragment(o: Any?): EmoticonScrollingFragment? =
            if (FlagSource.flag() < 0) (o as EmoticonScrollingFragmentInitView1).fragment else null
    }
}
