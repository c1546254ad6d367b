/*
 * Runnable that fades out tipTextView with the shared fade-out animation and posts
 * EmoticonActivity$30$3$1 to run once that animation's duration has passed.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.utils.AnimationManager;

/*package*/
class EmoticonActivity$30$3 implements Runnable {
	final EmoticonActivity$30 outer;

	EmoticonActivity$30$3(EmoticonActivity$30 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.tipTextView.startAnimation(AnimationManager.getInstance().fadeOutAnimation);
		this.outer.activity.tipTextView.postDelayed(new EmoticonActivity$30$3$1(this)
				, AnimationManager.getInstance().fadeOutAnimation.getDuration());
	}
}
