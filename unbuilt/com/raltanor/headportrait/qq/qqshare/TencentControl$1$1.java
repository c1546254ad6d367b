/*
 * Background thread started after user info loads. If the JSON has a figureurl key, it fetches the
 * figureurl_qq_2 image with Util.getBitmap and posts it to TencentControl's handler as what 1.
 */
package com.raltanor.headportrait.qq.qqshare;

import android.graphics.Bitmap;
import android.os.Message;

import com.raltanor.headportrait.qq.Util;

import org.json.JSONException;
import org.json.JSONObject;

class TencentControl$1$1 extends Thread
{
	final TencentControl$1 parent;
	final Object data;

	TencentControl$1$1(TencentControl$1 tencentcontrol1, Object obj)
	{
		super();
		parent = tencentcontrol1;
		data = obj;
	}

	@Override
	public void run()
	{
		JSONObject json = (JSONObject)data;
		if(json.has("figureurl"))
		{
			Bitmap bitmap = null;
			try
			{
				bitmap = Util.getBitmap(json.getString("figureurl_qq_2"));
			}
			catch(JSONException jsonexception) { }
			Message msg = new Message();
			msg.obj = bitmap;
			msg.what = 1;
			parent.control.handler.sendMessage(msg);
		}
	}

}
