/*
 * Screen that receives responses from an external SDK. onCreate builds the API object from the
 * configured app key and secret, then registers a LaiwangResponseCallback and asks to finish if
 * that call returns false.
 */
package com.raltanor.headportrait.lw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.laiwang.sdk.openapi.g;
import com.laiwang.sdk.openapi.q;
import com.raltanor.headportrait.R;

public class LwResponceActivity extends Activity {

	g laiwangApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		laiwangApi = q.a(this,
				LaiwangConfig.appKey, LaiwangConfig.appSecret,
				538181889,
				"com.laiwang.openapi.demo", "魔漫相机Reponse");
		// finish() does not leave onCreate, so the button listener below is still set in that
		// case.
		if (!laiwangApi.a(this, "", new LaiwangResponseCallback(this))) {
			this.finish();
		}
		
		findViewById(R.id.show_btn).setOnClickListener(new ResponseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void sendReqComponent2(View v) {
	}

	public void test_button(View v) {
	}

	public void sendReqComponent(View v) {
	}
}
