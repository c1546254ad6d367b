/*
 * Runnable posted to the UI thread after a QQ share completes. It hands the response text to the
 * callback captured at completion, or an empty string when the response is null, then closes the
 * open MShareQQMessageActivity, if any.
 */
package com.raltanor.headportrait.qq.qqshare;

import com.raltanor.mshare.MShareQQMessageActivity;
import com.raltanor.mshare.OnShareSuccessCallback;

class QQShareListener$1 implements Runnable
{

	final QQShareListener listener;
	
	final OnShareSuccessCallback tmp;
	final Object response;

	QQShareListener$1(QQShareListener qqshareListener, OnShareSuccessCallback onshaesuccesscallback, Object obj)
	{
		super();
		this.listener = qqshareListener;
		tmp = onshaesuccesscallback;
		response = obj;
	}

	@Override
	public void run()
	{
		if (tmp != null)
			tmp.onSuccess(response == null ? "" : response.toString());
		if (MShareQQMessageActivity.instance != null)
			MShareQQMessageActivity.instance.finish();
	}

}
