package com.raltanor.headportrait.emoticon.activity

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headportrait.databinding.EmotionshareActBinding
import com.raltanor.renderutils.SSRenderUtil
import kotlin.jvm.internal.Intrinsics

// Render holder used when loading the save dialog's emoticon; keeps a reference back to the owning activity.
class LoadSaveDialogEmoticonHolder(private val activity: EmotionShareActivity) : SSRenderUtil.SSRenderHolder {
    /**
     * The companion object builds this private table once, when the class is first initialised, so
     * only code inside this holder can read it.
     */
    companion object {
        // Encoded string table.
        @Suppress("SpellCheckingInspection")
        private val encodedValues = shortArrayOf(
                2431, 2420, 2419, 2425, 2420, 2419, 2426, 2568, 2563, 2564, 2574, 2563, 2564, 2573, 1993, 1985,
                1987, 2008, 1989, 1999, 1987, 1986, 2035, 2008, 1988, 1993, 1985, 1993, 2035, 1999, 1987, 1986,
                2008, 1993, 1986, 2008, 2035, 1989, 2008, 1993, 1985, 2035, 2012, 1997, 1984, 2005, 1995, 1989,
                1994
        )

        // Passes the value on as a string while the render status is positive.
        @JvmStatic
        fun onRenderResult(obj: Any?) {
            // At zero or below, the cast is skipped.
            if (RenderState.renderStatus() > 0) {
                // A non-null obj that is not a String throws ClassCastException.
                Intrinsics.z(obj as String?)
            }
        }

        @JvmStatic
        fun getHolderView(o: Any?): CircularProgressIndicator? {
            // Negative FlowState returns null without reading o; otherwise o must be an
            // EmotionshareActBinding, or the cast throws.
            return if (FlowState.value() >= 0) (o as EmotionshareActBinding).emoticonThemeContentItemProgressbar else null
        }
    }
}
