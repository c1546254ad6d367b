/*
 * Thank-you screen shown after a review is sent; its single button only closes it.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;

public class AppraisalFinishActivity extends BaseActivity{

	private TextView finishButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_custom_appraisal_finish_activity);
		findViews();
		setFinishClickListener();
	}
	
	private void setFinishClickListener(){
		// Closing returns to whatever screen lies below, since AppraisalActivity already finished
		// itself when opening this one.
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void findViews(){
		finishButton = (TextView)findViewById(R.id.set_finish);
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}
}
