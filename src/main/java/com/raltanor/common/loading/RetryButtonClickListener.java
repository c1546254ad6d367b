package com.raltanor.common.loading;

import android.view.View;

/**
 * Dismisses the dialog before notifying. The dialog's retryListener must be non-null.
 */
class RetryButtonClickListener implements View.OnClickListener {
	CommunityRetryDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 2131427785:
                           dialog.dismiss();
                           CommunityRetryDialog.getRetryListener(dialog).onCancel();
				break;
			case 2131427786:
                           dialog.dismiss();
                           CommunityRetryDialog.getRetryListener(dialog).onRetry();
				break;
		}
	}
}
