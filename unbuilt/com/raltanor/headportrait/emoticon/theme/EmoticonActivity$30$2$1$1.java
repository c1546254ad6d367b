/*
 * Runnable that hides tipTextView with INVISIBLE, so the view keeps its layout space. It is posted
 * to run once the fade-out animation's duration has passed.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

/*package*/
class EmoticonActivity$30$2$1$1 implements Runnable {
	final EmoticonActivity$30$2$1 outer;

	EmoticonActivity$30$2$1$1(EmoticonActivity$30$2$1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.outer.outer.activity
				.tipTextView.setVisibility(View.INVISIBLE);
	}
}
