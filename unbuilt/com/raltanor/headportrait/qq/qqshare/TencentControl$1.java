/*
 * Listener for the UserInfo request: on completion it posts the raw response to TencentControl's
 * handler as what 0 and starts TencentControl$1$1 to fetch the avatar off the calling thread.
 * Errors and cancels do nothing.
 */
package com.raltanor.headportrait.qq.qqshare;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentControl$1 implements IUiListener
{

	final TencentControl control;

	TencentControl$1(TencentControl tencentcontrol)
	{
		super();
		control = tencentcontrol;
	}

	@Override
	public void onComplete(final Object response)
	{
		Message msg = new Message();
		msg.obj = response;
		msg.what = 0;
		control.handler.sendMessage(msg);
		(new TencentControl$1$1(this, response)).start();
	}

	@Override
	public void onError(UiError uierror)
	{
	}

	@Override
	public void onCancel()
	{
	}
}
