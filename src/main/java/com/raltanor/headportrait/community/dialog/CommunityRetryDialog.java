/*
 * Shows a two-button retry prompt from the community_retry_dialog layout and passes the user's
 * choice to a RetryClickListener. The listener comes from the constructor or from
 * setOnClickItemListener. onCreate wires both buttons to one shared handler, which dismisses the
 * dialog and then calls onClickRetry or onClickCancel.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.raltanor.headportrait.R;

public class CommunityRetryDialog extends AlertDialog {

	public CommunityRetryDialog(Context context, int theme, RetryClickListener clickListener) {
		super(context, theme);
		this.clickListener = clickListener;
	}

	public CommunityRetryDialog(Context context, RetryClickListener clickListener) {
		super(context, R.style.DialogTips);
		this.clickListener = clickListener;
	}

	/**
	 * Leaves clickListener null, so setOnClickItemListener must be called before either button is
	 * clicked, because onClick calls the listener directly.
	 */
	public CommunityRetryDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_retry_dialog);

		findViewById(R.id.community_retry_retry).setOnClickListener(myOnClickListener);
		findViewById(R.id.community_retry_cancel).setOnClickListener(myOnClickListener);
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Any other view id falls through with no effect. The dialog is closed before the
			// callback runs, so the listener sees it already dismissed.
			switch (view.getId()) {
				case R.id.community_retry_cancel:
					dismiss();
					clickListener.onClickCancel();
					break;
				case R.id.community_retry_retry:
					dismiss();
					clickListener.onClickRetry();
					break;
			}
		}
	};


	private RetryClickListener clickListener = null;

	public void setOnClickItemListener(RetryClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface RetryClickListener {
		void onClickRetry();

		void onClickCancel();
	}
}
