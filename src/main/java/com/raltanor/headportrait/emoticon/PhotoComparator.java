package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * The gate of the mystical emoticon package. The package unlocks on the first share to WeChat
 * from the album (PortfolioActivity sets "mystical_package_is_unlocked"); this dialog says so and
 * closes, telling the listener the package stays locked.
 */
public class PhotoComparator extends Dialog
{
	public interface OnPhotoComparator
	{
		void onSuccess();

		void onFail();
	}

	private OnPhotoComparator onPhotoComparator;

	public PhotoComparator(Activity activity)
	{
		super(activity);
		setContentView(R.layout.unlock_dialog);
		((TextView) findViewById(R.id.unlock_dialog_text)).setText(R.string.mystical_package_locked_notice);
		findViewById(R.id.unlock_dialog_share).setVisibility(View.GONE);
		findViewById(R.id.unlock_dialog_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (onPhotoComparator != null)
				{
					onPhotoComparator.onFail();
				}
			}
		});
	}

	public void setOnPhotoComparator(OnPhotoComparator listener)
	{
		onPhotoComparator = listener;
	}
}
