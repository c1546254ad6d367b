package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

class InitViewTitleClickListener(private val activity: MessageListActivity) : CustomToolbar.TitleOnClickListener {

    companion object {
        // Returns the activity that owns the given listener while the gate level is positive, else null.
        @JvmStatic
        fun getOwnerActivity(o: Any?): MessageListActivity? {
            // A null or non-listener argument throws when the level is positive; otherwise no cast
            // runs.
            return if (AccessGate.level() > 0) (o as InitViewTitleClickListener).activity else null
        }
    }

}
