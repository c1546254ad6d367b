/*
 * Bottom sheet callback whose slide and state handlers are both empty, so attaching it adds no
 * behaviour.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class SocialDetailBottomSheetCallback:BottomSheetBehavior.BottomSheetCallback(){
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    override fun onStateChanged(bottomSheet: View, newState: Int) {}
}
