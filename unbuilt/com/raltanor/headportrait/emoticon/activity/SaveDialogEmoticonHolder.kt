package com.raltanor.headportrait.emoticon.activity

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.renderutils.SSRenderUtil

// The render holder created for the save dialog emoticon; the companion helper reads the activity back out of a holder.
// Holder that supplies the save dialog's SSGIF view of EmotionShareActivity.
class SaveDialogEmoticonHolder
(val activity: EmotionShareActivity) : SSRenderUtil.SSRenderHolder
{
    /**
     * Reads the activity's field on each call, so it returns whichever view is set at that moment.
     */
    override fun getSsgifView(): SimpleDraweeView? {
        // lateinit property: reading it before it is set throws UninitializedPropertyAccessException
        return activity.saveDialogSsgifView
    }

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
