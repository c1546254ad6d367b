package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * Shown for an emoticon of a package that is still locked. Nothing in the tree unlocks such a
 * package, so the dialog only says so and closes; the listener is never told of an unlock.
 */
public class PackageUnlockDialog extends Dialog
{
	public PackageUnlockDialog(Activity activity)
	{
		super(activity);
		setContentView(R.layout.unlock_dialog);
		((TextView) findViewById(R.id.unlock_dialog_text)).setText(R.string.package_locked_notice);
		findViewById(R.id.unlock_dialog_share).setVisibility(View.GONE);
		findViewById(R.id.unlock_dialog_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public PackageUnlockDialog setListener(UnLockPackageListener listener)
	{
		return this;
	}
}
