package com.raltanor.headportrait.emoticon.activity.comments

import com.google.android.material.switchmaterial.SwitchMaterial
import com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity

/**
 * Returns the comment switch of a notifications screen when the count is positive,
 * and null otherwise.
 */
class CommentSwitches {
	/**
	 * The cast runs only when the count is positive, so activity must then be a non-null
	 * NotificationsActivity.
	 */
	companion object {
		/**
		 * Lets Java call this as CommentSwitches.findCommentSwitch.
		 */
		@JvmStatic
		fun findCommentSwitch(activity: Any?): SwitchMaterial? =
			if (0 >= CommentCounter.count()) null
			else (activity as NotificationsActivity).sm_comment
	}
}
