/*
 * Runnable that sets its owner's clickLocked flag back to false.
 */
package com.raltanor.keyboard.view.collect;

class KCollectListView$5 implements Runnable {
	/**
	 * Must be set before run, which dereferences it.
	 */
	KCollectListView owner;
	@Override
	public void run() {
		owner.clickLocked = false;
	}
}
