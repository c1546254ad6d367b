/*
 * Login listener that reloads user info through control2 once a login result arrives.
 */
package com.raltanor.headportrait.qq.qqshare;

import org.json.JSONObject;

class TencentControl$2 extends TencentControl$BaseUiListener
{

	TencentControl control2;

	@Override
	protected void handleResult(JSONObject response)
	{
		control2.loadUserInfo();
	}

	protected TencentControl$2()
	{
		super(null);
	}
}
