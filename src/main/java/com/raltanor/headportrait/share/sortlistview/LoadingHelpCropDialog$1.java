package com.raltanor.headportrait.share.sortlistview;

/**
 * A Runnable whose only action is dismissing the dialog passed to its constructor.
 */
class LoadingHelpCropDialog$1 implements Runnable {
    LoadingHelpCropDialog dialog;

    LoadingHelpCropDialog$1(LoadingHelpCropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
