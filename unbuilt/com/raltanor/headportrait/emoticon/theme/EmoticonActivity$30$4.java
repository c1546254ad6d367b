/*
 * Runnable that ends contentListView's load-more state by calling stopLoadMore.
 */
package com.raltanor.headportrait.emoticon.theme;

/*package*/
class EmoticonActivity$30$4 implements Runnable {
	final EmoticonActivity$30 outer;

	EmoticonActivity$30$4(EmoticonActivity$30 outer) {
		this.outer = outer;
	}


	@Override
	public void run() {
		this.outer.activity.contentListView.stopLoadMore();
	}
}
