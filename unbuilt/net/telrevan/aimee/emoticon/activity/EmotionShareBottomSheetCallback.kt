/*
 * Callback that showZazzle registers on the store sheet; it ignores both state changes and slide
 * offsets.
 */
package net.telrevan.aimee.emoticon.activity

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class EmotionShareBottomSheetCallback() : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

}
