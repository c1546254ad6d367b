/*
 * Listener for share results shown on TencentShareActivity's activity: success shows the response
 * after a colon, an error without detail shows the ShareFail text, and cancel shows nothing.
 */
package com.raltanor.headportrait.qq.qqshare;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.qq.BaseUIListener;
import com.raltanor.headportrait.qq.Util;
import com.tencent.tauth.UiError;

class TencentShareActivity$1 extends BaseUIListener
{
	TencentShareActivity shareActivity;

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onComplete(Object response)
	{
		Util.showMessage(shareActivity.activity, (new StringBuilder()).append(":").append(response.toString()).toString());
	}

	@Override
	public void onError(UiError e)
	{
		// Errors that carry detail text show no message here.
		if(e == null || e.errorDetail == null)
			Util.showMessage(shareActivity.activity, shareActivity.activity.getResources().getString(R.string.ShareFail));
	}

	protected TencentShareActivity$1()
	{
		super(null);
	}

}
