package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil

// Render listener used by the emotion share activity when it loads the emoticon for the save dialog.
// It keeps a reference to the owning activity.
class LoadSaveDialogEmoticonListener internal constructor(internal val activity: EmotionShareActivity) : SSRenderUtil.SSRenderUtilListener {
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
	}
}
