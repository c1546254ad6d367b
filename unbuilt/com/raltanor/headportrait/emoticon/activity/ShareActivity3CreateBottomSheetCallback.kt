package com.raltanor.headportrait.emoticon.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Attach to a BottomSheetBehavior; every slide event repositions the sheet, whatever the drag
 * progress.
 */
class ShareActivity3CreateBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    // The slide offset is not used; the sheet gets a value decoded at call time.
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        updateSheetPosition(bottomSheet, ValueDecoder.decode(encodedValue(), 0, 11, 3141))
    }

}
