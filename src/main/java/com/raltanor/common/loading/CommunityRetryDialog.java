/*
 * Shows a two-button dialog from community_retry_dialog. Its retry and cancel buttons share one
 * click listener, built in the constructor and attached in onCreate, and the caller's
 * RetryClickListener is reached through the static getRetryListener accessor.
 */
package com.raltanor.common.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.raltanor.headportrait.R;

public class CommunityRetryDialog extends AlertDialog {
	private RetryClickListener retryListener;
	View.OnClickListener clickListener;

	/**
	 * Package-level access to the private callback, used by RetryButtonClickListener to report
	 * which button was pressed.
	 */
	static RetryClickListener getRetryListener(CommunityRetryDialog dialog) {
		return dialog.retryListener;
	}

	public interface RetryClickListener {
		void onRetry();

		void onCancel();
	}

	protected CommunityRetryDialog(Context context, RetryClickListener retryListener) {
		super(context);
		this.retryListener = retryListener;
		RetryDialogClickListener listener = new RetryDialogClickListener();
		listener.dialog = this;
		clickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_retry_dialog);
		findViewById(R.id.community_retry_retry).setOnClickListener(clickListener);
		findViewById(R.id.community_retry_cancel).setOnClickListener(clickListener);
	}
}
