/*
 * Handler that receives TencentControl's what 0 user-info and what 1 avatar-bitmap messages and
 * takes no action on them.
 */
package com.raltanor.headportrait.qq.qqshare;

import android.os.Handler;
import android.os.Message;

class TencentControl$3 extends Handler
{

	final TencentControl control;

	TencentControl$3(TencentControl tencentcontrol)
	{
		super();
		control = tencentcontrol;
	}

	@Override
	public void handleMessage(Message msg)
	{
				
	}

}
