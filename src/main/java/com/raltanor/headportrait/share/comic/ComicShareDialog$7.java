package com.raltanor.headportrait.share.comic;

/**
 * Refreshes the shared product list, if one has been set.
 */
class ComicShareDialog$7
implements Runnable {

	@Override
	public void run() {
		if (ComicShareDialog.ecommerceListView != null) {
			ComicShareDialog.ecommerceListView.refresh();
		}
	}
}
