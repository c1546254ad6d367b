/*
 * Removes the shown tip views on dismiss and notifies a listener first. The container is static,
 * so every instance shares it.
 */
package com.raltanor.headportrait.text;

import android.view.ViewGroup;

public class CustomTextTips {

    private static ViewGroup container;

    private CustomTextTipsClickListener clickListener;

    public interface CustomTextTipsClickListener {
        void onDismiss();
    }

    public void dismiss() {
        if (clickListener != null) {
            clickListener.onDismiss();
        }
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
    }

    /**
     * Runs dismiss on its tips field, which must be set before run is called.
     */
    static class DismissTask implements  Runnable{
        CustomTextTips tips;
        @Override
        public void run() {
            tips.dismiss();
        }
    }
}
