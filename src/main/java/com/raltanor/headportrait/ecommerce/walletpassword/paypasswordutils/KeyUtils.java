/*
 * Shows or hides the soft keyboard for an EditText, with each request posted to the view and
 * delayed 200 ms.
 */
package com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyUtils {

    //强制显示 键盘
    public static void showKeyboard(final EditText edittext) {
        final InputMethodManager manager = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        edittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.showSoftInput(edittext, 0);
            }
        }, 200);
    }

    // 强制隐藏键盘
    public static boolean hideKeyboard(final EditText editText) {
        final InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns whether the input method was active for this view at call time, before the
        // delayed hide runs, so true does not mean the keyboard is already hidden.
        boolean active = manager.isActive(editText);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 200);
        return active;
    }
}
