/*
 * Base listener for Tencent login. On completion it passes the JSON response to the handleResult
 * hook, which subclasses override, and then stores the expires_in and access_token values through
 * SharedPreferencesManager. On error it logs out, closes the dialog and removes both stored
 * values; on cancel it only closes the dialog.
 */
package com.raltanor.headportrait.qq.qqshare;

import com.raltanor.headportrait.qq.Util;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class TencentControl$BaseUiListener implements IUiListener
{

	final TencentControl control;

	TencentControl$BaseUiListener(TencentControl tencentcontrol)
	{
		super();
		control = tencentcontrol;
	}

	protected void handleResult(JSONObject jsonobject)
	{
	}

	@Override
	public void onComplete(Object o)
	{
		String s = o.toString();
		// The response is cast to JSONObject, so a response of any other type throws here before
		// anything is stored.
		handleResult((JSONObject)o);
		try
        {
            JSONObject obj = new JSONObject(s);
            // A missing expires_in, openid or access_token key throws before either value is
            // stored, so a partial write cannot occur.
            String expires_in = obj.getString("expires_in");
            String openID = obj.getString("openid");
            String accessToken = obj.getString("access_token");
            SharedPreferencesManager.getInstance().putString("qqexpires_in", expires_in);
            SharedPreferencesManager.getInstance().putString("qqaccess_token", accessToken);
            
            return;
        }
        catch(JSONException jsonexception)
        {
        	jsonexception.printStackTrace();
        }
	}

	@Override
	public void onCancel()
	{
		Util.dismissDialog();
	}

	@Override
	public void onError(UiError uierror)
	{
		Util.dismissDialog();
		TencentControl.tencent.logout(control.activity);
		SharedPreferencesManager.getInstance().remove("qqexpires_in");
		SharedPreferencesManager.getInstance().remove("qqaccess_token");
	}
}
