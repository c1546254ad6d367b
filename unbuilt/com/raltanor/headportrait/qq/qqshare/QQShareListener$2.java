/*
 * UI-thread runnable for a cancelled share: it reports failure with a null message to the current
 * shareCallback, then closes MShareQQMessageActivity if an instance exists.
 */
package com.raltanor.headportrait.qq.qqshare;

import com.raltanor.mshare.MShareQQMessageActivity;

class QQShareListener$2 implements Runnable
{

	final QQShareListener listener;

	QQShareListener$2(QQShareListener qqshareListener)
	{
		super();
		listener = qqshareListener;
	}

	@Override
	public void run()
	{
		if (TencentControl.shareCallback != null)
			TencentControl.shareCallback.onFail(null);
		if (MShareQQMessageActivity.instance != null)
			MShareQQMessageActivity.instance.finish();
	}

}
