/*
 * Runnable that, when run, clears the ignoreNextSelect flag on the FavouriteView it holds.
 */
package com.raltanor.headportrait.acreategifs.views;

class FavouriteView$1 implements Runnable {
    FavouriteView favouriteView;

    @Override
    public void run() {
        FavouriteView.setIgnoreNextSelect(this.favouriteView, false);
    }
}
