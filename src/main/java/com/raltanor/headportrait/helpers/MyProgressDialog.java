/*
 * Dialog in the NewDialog style whose content is the system_progressbar layout; createAndShow
 * builds, configures and shows one in a single call and returns it so the caller can dismiss it
 * later.
 */
package com.raltanor.headportrait.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;

public class MyProgressDialog extends BaseDialog {
	public static MyProgressDialog createAndShow(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		MyProgressDialog pd = new MyProgressDialog(context);
		pd.setTitle(title);
        pd.setCancelable(cancelable);
        pd.setOnCancelListener(cancelListener);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout's root layout params are not applied.
		View v = inflater.inflate(R.layout.system_progressbar , null);
		pd.setContentView(v);
		pd.show();
		return pd;
	}

	public MyProgressDialog(Context context) {
        super(context, R.style.NewDialog);
	}
}
