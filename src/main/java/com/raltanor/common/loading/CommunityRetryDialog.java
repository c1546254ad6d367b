package com.raltanor.common.loading;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

/**
 * A two-button retry dialog. Both buttons share clickListener, which must be assigned before
 * onCreate.
 */
public class CommunityRetryDialog extends AlertDialog {
	private RetryClickListener retryListener;
	View.OnClickListener clickListener;

	/**
	 * Lets same-package listeners reach the private retryListener.
	 */
	static RetryClickListener getRetryListener(CommunityRetryDialog dialog) {
		return dialog.retryListener;
	}

	public interface RetryClickListener {
		void onRetry();

		void onCancel();
	}

	protected CommunityRetryDialog() {
		super(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131624080);
		findViewById(2131427786).setOnClickListener(clickListener);
		findViewById(2131427785).setOnClickListener(clickListener);
	}
}
