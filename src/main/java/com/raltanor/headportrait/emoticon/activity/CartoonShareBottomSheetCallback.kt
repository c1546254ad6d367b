/*
 * Bottom-sheet callback whose state-change and slide overrides both do nothing, so attaching it
 * leaves sheet behavior unchanged.
 */
package com.raltanor.headportrait.emoticon.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CartoonShareBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
