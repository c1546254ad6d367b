/*
 * Opens the remove-watermark dialog on click. Its first option, for a premium user, sets
 * rewardUnlocked and re-renders the preview, which then carries no watermark. For other users it
 * only tracks a screen view. The second option does nothing.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

import com.raltanor.common.utils.PhUtils;

class RemoveWatermarkClickListener implements View.OnClickListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onClick(View v) {
        new RemoveWatermarkDialog(CartoonSaveDialog2.activityOf(dialog), new RemoveWatermarkDialog.RemoveWatermarkDialogListerner() {
            @Override
            public void onFirstClick() {
                if (PhUtils.isPremium()) {
                    dialog.rewardUnlocked = true;
                    dialog.renderPreview(true);
                } else {
                    PhUtils.trackScreenView(CartoonSaveDialog2.activityOf(dialog), " ");
                }
            }

            @Override
            public void onSecondClick() {

            }
        }).show();
    }
}
