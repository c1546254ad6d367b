/*
 * Entry point that another app starts for a result so the user can pick pictures. Callers from the
 * two listed packages are forwarded to PortfolioActivity, and its OK result is relayed back to
 * them.
 */
package com.raltanor.headportrait.mc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.raltanor.headportrait.album.PortfolioActivity;
import com.raltanor.headportrait.utils.Logger;

public class SelectPicsEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComponentName componentName = this.getCallingActivity();
		// started without startActivityForResult: no caller to answer
		if (componentName == null) {
			finish();
			return;
		}
		String className = componentName.getClassName();
		String packName = componentName.getPackageName();
		Logger.log("SelectPicsEntryActivity","", "className:"+className+"..packageName:"+packName);
		// Both package names, test or not, send the same request_package_name extra. Any other
		// caller is finished with no result set, which that caller receives as cancelled.
		if (packName.equals("com.tencent.weishi") || packName.equals("com.tencent.weishi.test"))
		{
			Intent intent = new Intent(this, PortfolioActivity.class);
			intent.putExtra("request_package_name", "com.tencent.weishi");
			startActivityForResult(intent, 2000);
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK passes PortfolioActivity's data straight back as this activity's result.
		// RESULT_CANCELED finishes with no result set. Any other code leaves this screen open.
		if (requestCode == 2000)
		{
			switch (resultCode)
			{
			case Activity.RESULT_OK:
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			case Activity.RESULT_CANCELED:
				finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
