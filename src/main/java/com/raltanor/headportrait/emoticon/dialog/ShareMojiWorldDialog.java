/*
 * Shows a fixed dialog with two close buttons, each of which reports to an optional listener
 * whether the share-labelled one was used and then dismisses. Views are bound in onCreate, so
 * clicks are handled only once the dialog has been created.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class ShareMojiWorldDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private TextView closeButton;
	private OncloseListener listener;

	protected ShareMojiWorldDialog(Context context) {
		super(context);
	}

	public void setOncloseListener(OncloseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// community_share_close reports true and close reports false; the listener runs before
		// dismiss, and any other id is ignored.
		switch (v.getId()) {
			case R.id.community_share_close: {
				if (listener != null) {
					listener.onClose(true);
				}
				dismiss();
				break;
			}
			case R.id.close: {
				if (listener != null) {
					listener.onClose(false);
				}
				dismiss();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_mojiworld);
		// Outside taps no longer close the dialog, but the back key can still cancel it, which
		// dismisses without calling the listener.
		setCanceledOnTouchOutside(false);

		titleView = (TextView) findViewById(R.id.title);

		closeButton = (TextView) findViewById(R.id.community_share_close);
		closeButton.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	public interface OncloseListener {
		public void onClose(boolean isShare);
	}

}
