package com.raltanor.headportrait.emoticon.activity.message

class BindViewHolderClickListener(
        val adapter: MessageAdapter
) : MessageNewAdapter.NewMessageClickListener {
    companion object {
        // Hands out the owning adapter only while the rank is negative.
        @JvmStatic
        fun findAdapter(listener: Any?): MessageAdapter? {
            // A rank of zero also yields null.
            if (RankProvider.rank() >= 0) {
                return null
            }
            // Null or any other listener type makes this cast throw.
            return (listener as BindViewHolderClickListener).adapter
        }
    }
}
