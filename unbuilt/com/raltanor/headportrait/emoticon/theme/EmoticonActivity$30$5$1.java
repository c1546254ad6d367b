/*
 * Runnable that calls stopLoadMore on contentListView, reaching the activity through the outer
 * object's refreshListener field.
 */
package com.raltanor.headportrait.emoticon.theme;

/*package*/
class EmoticonActivity$30$5$1 implements Runnable {
	final EmoticonActivity$30$5 outer;

	EmoticonActivity$30$5$1(EmoticonActivity$30$5 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.refreshListener.activity.contentListView.stopLoadMore();
	}
}
