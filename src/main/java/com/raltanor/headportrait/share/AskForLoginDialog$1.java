package com.raltanor.headportrait.share;

import android.view.View;

import com.raltanor.headportrait.R;

class AskForLoginDialog$1
	implements View.OnClickListener
{
	AskForLoginDialog dialog;

	@Override
	public void onClick(View view)
	{
		// Clicks from views other than login and later are ignored.
		switch (view.getId())
		{
			case R.id.later:
				if(dialog.loginClickListener != null){
					dialog.loginClickListener.onLaterClick();
				}
				// The callback runs before dismiss, and the dialog is dismissed even when no
				// loginClickListener is set.
				dialog.dismiss();
				break;
			case R.id.login:
				if(dialog.loginClickListener != null){
					dialog.loginClickListener.onLoginClick();
				}
				dialog.dismiss();
				break;
		}
	}
}
