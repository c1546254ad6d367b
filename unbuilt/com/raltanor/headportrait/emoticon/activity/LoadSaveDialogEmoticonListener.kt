package com.raltanor.headportrait.emoticon.activity

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.renderutils.SSRenderUtil
import kotlin.jvm.internal.Intrinsics

// Render listener used by the emotion share activity when it loads the emoticon for the save dialog.
// It keeps a reference to the owning activity.
class LoadSaveDialogEmoticonListener internal constructor(internal val activity: EmotionShareActivity) : SSRenderUtil.SSRenderUtilListener {
    override fun onRenderFail() {
    }

	/**
	 * The companion object keeps the encoded table as one shared copy for the class, so each
	 * listener created for the activity reuses the same array instead of allocating its own.
	 */
	companion object {
		// Encoded string data
		private val codeTable = shortArrayOf(
				2057, 2072, 2061, 2065, 2954, 2946, 2944, 2971, 2950, 2956, 2944, 2945, 2992, 2971, 2951, 2954, 2946,
				2954, 2992, 2956, 2944, 2945, 2971, 2954, 2945, 2971, 2992, 2950, 2971, 2954, 2946, 2992, 2975, 2958,
				2947, 2966, 2952, 2950, 2953, 2062, 2065, 2105, 2107, 2080, 2109, 2103, 2107, 2106, 2087, 2055, 2080,
				2109, 2103, 2111, 2097, 2086, 2087, 1499, 683, 652, 667, 642, 671, 644, 665, 648, 702, 665, 644, 654,
				646, 648, 671, 670, 1468, 1460, 1462, 1453, 1456, 1466, 1462, 1463, 21751, 19287)

        // Returns the activity's save-dialog view, or null while the counter is positive.
        @JvmStatic
        fun saveDialogViewOf(o: Any?): SimpleDraweeView? {
            return if (ShareState.pendingCount() <= 0)
                // A null o passes this cast, but a non-null object of another type throws
                // ClassCastException.
                EmotionShareActivity.getSaveDialogView(o as EmotionShareActivity?)
            else
                null
        }

        // Reads the owning activity back from a listener object.
        @JvmStatic
        fun getActivity(activity: Any?): EmotionShareActivity? {
            if (EmoticonCache.count() >= 0) {
                // Unchecked cast: a null argument or any other type throws instead of returning
                // null.
                return (activity as LoadSaveDialogEmoticonListener).activity
            } else {
                return null
            }
        }

        // Passes the value on as a string when the check value is not negative.
        @JvmStatic
        fun handleValue(value: Any?) {
            if (FlowCheck.computeCheckValue() >= 0) {
                // A non-null value that is not a String throws ClassCastException here; null
                // passes through the cast.
                Intrinsics.z(value as String?)
            }
        }

        // Hands the activity and view info to the save dialog preparation only while the save dialog status is not positive.
        @JvmStatic
        fun dispatchSaveDialog(mainDto: Any?, viewinfo: Any?, isSendPost: Boolean) {
            if (ShareDialogState.saveDialogStatus() > 0)
                return
            // Nullable casts pass null through unchanged, but a non-null argument of any other
            // type throws ClassCastException here.
            EmotionShareActivity.prepareSaveDialogEmoticon(mainDto as EmotionShareActivity?, viewinfo as ViewInfo?, isSendPost)
        }

        // Returns the code table when the source table has entries, otherwise null.
        @JvmStatic
        fun getCodeTable(): ShortArray? =
            if (sourceTable.countEntries() > 0) codeTable else null

        /**
         * Applies the share platform to the view and returns the result,
         * or null when the flow guard reports a negative state.
         */
        @JvmStatic
        fun setPlatformIfOrdered(o1: Any?, o2: Any?): ViewInfo? {
            // Casts run only when the guard state is zero or more; a null or wrongly typed
            // argument then throws instead of returning null.
            return if (FlowGuard.state() >= 0) (o1 as ViewInfo).setPlatform(o2 as SharePlatforms) else null
        }

        // Runs the string match only while the guard reports a non-negative state.
        @JvmStatic
        fun containsText(text: Any?, other: Any?, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Boolean {
            // Once the guard passes, a null or non-String argument throws instead of returning
            // false.
            return if (RuntimeGuard.state() >= 0) s(text as String, other as String, ignoreCase, defaultsMask, marker) else false
        }
	}
}
