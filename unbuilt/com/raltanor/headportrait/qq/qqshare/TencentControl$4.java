package com.raltanor.headportrait.qq.qqshare;

import android.net.Uri;

import java.io.File;

import org.json.JSONObject;

class TencentControl$4 extends TencentControl$BaseUiListener
{

	final TencentControl control3;
	final String path;

	TencentControl$4(TencentControl tencentcontrol, String s)
	{
		super(tencentcontrol);
		control3 = tencentcontrol;
		path = s;
	}

	@Override
	protected void handleResult(JSONObject response)
	{
		// A null path (the logout call of login, made once the session had expired) sets no
		// avatar. The avatar is set and user info reloaded only when that file exists.
		if(path == null)
		{
			return;
		}
		File file = new File(path);
		if(file.exists())
		{
			Uri uri = Uri.fromFile(file);
			TencentControl.access$5100(control3, uri);
			control3.loadUserInfo();
		}
	}
}
