/*
 * UI-thread runnable for a share error: it passes the error's text, or an empty string if the
 * error is null, to the current shareCallback's onFail, then closes MShareQQMessageActivity if one
 * is open.
 */
package com.raltanor.headportrait.qq.qqshare;

import com.raltanor.mshare.MShareQQMessageActivity;
import com.tencent.tauth.UiError;

class QQShareListener$3 implements Runnable
{

	final QQShareListener listener;
	final UiError e;

	QQShareListener$3(QQShareListener qqshareListener, UiError uierror)
	{
		super();
		listener = qqshareListener;
		e = uierror;
	}

	@Override
	public void run()
	{
		if (TencentControl.shareCallback != null)
			TencentControl.shareCallback.onFail(e == null ? "" : e.toString());
		if (MShareQQMessageActivity.instance != null)
			MShareQQMessageActivity.instance.finish();
	}

}
