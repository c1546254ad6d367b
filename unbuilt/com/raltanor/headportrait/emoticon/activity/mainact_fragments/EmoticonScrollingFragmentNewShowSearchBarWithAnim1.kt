package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.AnimatorListenerAdapter

class EmoticonScrollingFragmentNewShowSearchBarWithAnim1 : AnimatorListenerAdapter() {

	companion object {
		/**
		 * The getter returns this same array, not a copy, so writes by one caller are seen by
		 * every later caller.
		 */
		private val encodedData = shortArrayOf(1229, 1218, 1221, 1217, 1229, 1240, 1221, 1219, 1218, 605, 602, 600, 592,
				582, 592, 596, 583, 598, 605, 618, 583, 601, 577, 618, 581, 596, 583, 592, 603, 577)

		// Hands out the encoded data only while the guard value is not positive.
		@JvmStatic
		fun getEncodedData(): ShortArray? =
				if (OpaqueCondition.currentValue() <= 0) encodedData else null
	}

}
