/*
 * Supplies a bottom sheet callback whose state-change and slide handlers both do nothing, so
 * moving the sheet triggers no extra work.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class SocialDetailActBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {}
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
