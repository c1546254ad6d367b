/*
 * Runnable that starts the shared fade-out animation on tipTextView and posts a follow-up that
 * hides the view after the animation's duration.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.utils.AnimationManager;

/*package*/
class EmoticonActivity$30$2$1 implements Runnable {
	final EmoticonActivity$30$2 outer;

	EmoticonActivity$30$2$1(EmoticonActivity$30$2 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.outer.activity
				.tipTextView.startAnimation(AnimationManager.getInstance().fadeOutAnimation);
		// The delay equals getDuration, so the view is hidden as the fade ends rather than partway
		// through.
		this.outer.outer.activity.tipTextView.postDelayed(new EmoticonActivity$30$2$1$1(this)
				, AnimationManager.getInstance().fadeOutAnimation.getDuration());
	}
}
