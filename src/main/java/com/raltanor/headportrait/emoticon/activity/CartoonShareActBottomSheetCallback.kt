/*
 * Bottom sheet callback whose state-change and slide hooks are both empty, so attaching it changes
 * no behaviour.
 */
package com.raltanor.headportrait.emoticon.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class CartoonShareActBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
