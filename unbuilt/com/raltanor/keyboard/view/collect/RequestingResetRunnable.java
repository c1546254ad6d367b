/*
 * Runnable that clears the requesting flag of the KCollectListView held in its view field.
 */
package com.raltanor.keyboard.view.collect;

/**
 * Description : 重置Request状态
 */
class RequestingResetRunnable implements Runnable {
    KCollectListView view;

    @Override
    public void run() {
        KCollectListView.setRequesting(view, false);
    }
}
