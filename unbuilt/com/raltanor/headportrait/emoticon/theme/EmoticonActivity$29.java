/*
 * Runnable that sets the activity's isItemClickBusy flag back to false.
 */
package com.raltanor.headportrait.emoticon.theme;

/*package*/
class EmoticonActivity$29 implements Runnable {
	EmoticonActivity$29(EmoticonActivity activity) {
		this.activity = activity;
	}

	EmoticonActivity activity;

	@Override
	public void run() {
		activity.isItemClickBusy = false;
	}
}
