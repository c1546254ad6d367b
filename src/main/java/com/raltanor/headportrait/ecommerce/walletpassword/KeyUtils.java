/*
 * Shows the soft keyboard for an EditText. The request is posted on the view with a 200 ms delay,
 * so it runs after the current work on the UI thread, such as attaching and focusing the view.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyUtils {
	public static void showKeyboard(final EditText editText) {
		final InputMethodManager m = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				m.showSoftInput(editText, 0);
			}
		}, 200);
	}
}
