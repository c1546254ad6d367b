/*
 * Handles the retry dialog's two buttons: each click closes the dialog first, then calls onCancel
 * or onRetry on its RetryClickListener. The dialog field must be set before any click, and other
 * view ids are ignored.
 */
package com.raltanor.common.loading;

import android.view.View;

import com.raltanor.headportrait.R;

class RetryButtonClickListener implements View.OnClickListener {
	CommunityRetryDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.community_retry_cancel:
                           dialog.dismiss();
                           CommunityRetryDialog.getRetryListener(dialog).onCancel();
				break;
			case R.id.community_retry_retry:
                           dialog.dismiss();
                           CommunityRetryDialog.getRetryListener(dialog).onRetry();
				break;
		}
	}
}
