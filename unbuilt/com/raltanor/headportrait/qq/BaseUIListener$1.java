/*
 * Handler that receives the result messages BaseUIListener posts, and closes the progress dialog
 * through Util.dismissDialog for a completed (what 0) or failed (what 1) request.
 */
package com.raltanor.headportrait.qq;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseUIListener$1 extends Handler
{

	final BaseUIListener listener;

	BaseUIListener$1(BaseUIListener baseUIListener)
	{
		super();
		this.listener = baseUIListener;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		JSONObject response = null;
        UiError error = null; 
		switch (msg.what) {
		case 0:
			response = (JSONObject) msg.obj;
            Util.dismissDialog();
			break;
		case 1:
			 error = (UiError) msg.obj;
            Util.dismissDialog();
			break;
			
		// A cancel (what 2) leaves the dialog open.
		default:
			break;
		}
		
	}

}
