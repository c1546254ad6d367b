package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil

// The render holder created for the save dialog emoticon; the companion helper reads the activity back out of a holder.
class SaveDialogEmoticonHolder
(val activity: EmotionShareActivity) : SSRenderUtil.SSRenderHolder
{
	companion object{
		/**
		 * With a positive count, arg must be a SaveDialogEmoticonHolder; null or any other type
		 * throws.
		 */
		fun activityOf(arg: Any?): EmotionShareActivity?
		{
			// The activity is only handed out while the count is positive.
			return if(RenderState.count() > 0)
			{
				(arg as SaveDialogEmoticonHolder).activity
			}else
			{
				// Otherwise arg is never examined.
				null
			}
		}
	}
}
