/*
 * Hides the activity's tip text view; EmoticonActivity$30$3 posts it to run after the fade-out
 * animation's duration.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

/*package*/
class EmoticonActivity$30$3$1 implements Runnable {
	final EmoticonActivity$30$3 outer;

	EmoticonActivity$30$3$1(EmoticonActivity$30$3 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.outer.activity
				.tipTextView.setVisibility(View.INVISIBLE);
	}
}
