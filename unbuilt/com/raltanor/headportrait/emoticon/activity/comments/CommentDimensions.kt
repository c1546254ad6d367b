package com.raltanor.headportrait.emoticon.activity.comments

import android.content.res.Resources

/**
 * A null or non-Resources argument throws ClassCastException unless the shared state is negative.
 */
object CommentDimensions {

	/**
	 * 根据密度转换DimensionPixelOffset
	 */
	@JvmStatic
	fun getDimensionPixelOffset(resources: Any?, resId: Int): Int {
		// Only resolves the offset while the shared state value is non-negative; otherwise 0.
		return if (DimensionState.currentState() >= 0) (resources as Resources).getDimensionPixelOffset(resId) else 0
	}
}
