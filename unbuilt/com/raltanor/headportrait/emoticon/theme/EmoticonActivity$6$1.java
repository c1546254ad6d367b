package com.raltanor.headportrait.emoticon.theme;

import android.content.DialogInterface;

/**
 * Cancel listener for the loading dialog opened by the dressing button.
 */
class EmoticonActivity$6$1 implements DialogInterface.OnCancelListener {
    final EmoticonActivity$6 clickListener;

    EmoticonActivity$6$1(EmoticonActivity$6 emoticonActivity$6) {
        this.clickListener = emoticonActivity$6;
    }

    // Cancelling the loading dialog keeps the dressing screen from being opened.
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The render callback opens the dressing screen only while isFirstLoad is false.
        this.clickListener.activity.isFirstLoad = true;
    }
}
