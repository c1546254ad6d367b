package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity

// Refreshes the watermark of a cartoon share screen once the status count is zero or below.
fun refreshCartoonShareWaterMark(activity: Any?, enabled: Boolean) {
    // When the count is zero or below, activity must be a non-null CartoonShareActivity, or the
    // cast throws.
    if (WaterMarkStatus.pendingRefreshCount() <= 0) {
        (activity as CartoonShareActivity).refreshWaterMark(enabled)
    }
}
