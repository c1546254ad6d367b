package com.raltanor.headportrait.emoticon.activity.message

import android.content.Intent
import com.raltanor.common.view.CustomToolbar

// Toolbar listener created in MessageListActivity.initView.
// The right-side toolbar click notifies the activity, then opens the notifications screen.
class MessageListActivityInitView1(private val activity: MessageListActivity) : CustomToolbar.TitleOnClickListener {

    override fun setRightViewListener() {
        // Runs before the screen launch, so the activity reacts first.
        activity.onRightViewClicked()
        // An activity context needs no new-task flag.
        activity.startActivity(Intent(activity, NotificationsActivity::class.java))
    }
}
