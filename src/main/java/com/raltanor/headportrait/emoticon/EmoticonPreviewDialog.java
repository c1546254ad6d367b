package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

/**
 * The player's preview of one emoticon: the caller plays its frames in imageView; the buttons
 * share, save, go back to the face (the entry), or cancel. The save button says when the
 * emoticon is already saved. The only caller comes from the entry ("come_from_entry"); nothing
 * in the tree says what another origin would change.
 */
public class EmoticonPreviewDialog extends Dialog
{
	public ImageView imageView;
	private Button saveButton;
	private ShareListener shareListener;

	public EmoticonPreviewDialog(Activity activity, String comeFrom, boolean saved)
	{
		super(activity);
		setContentView(R.layout.emoticon_preview_dialog);
		imageView = (ImageView) findViewById(R.id.emoticon_preview_image);
		saveButton = (Button) findViewById(R.id.emoticon_preview_save);
		showSaved(saved);
		findViewById(R.id.emoticon_preview_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (shareListener != null)
				{
					shareListener.onShare();
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (shareListener != null)
				{
					shareListener.onSave();
				}
				showSaved(true);
			}
		});
		findViewById(R.id.emoticon_preview_face).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				if (shareListener != null)
				{
					shareListener.onFace();
				}
			}
		});
		findViewById(R.id.emoticon_preview_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
		// The back key cancels as the cancel button does.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (shareListener != null)
				{
					shareListener.onCancel();
				}
			}
		});
	}

	private void showSaved(boolean saved)
	{
		saveButton.setText(saved ? R.string.emoticon_preview_saved : R.string.emoticon_preview_save);
	}

	public EmoticonPreviewDialog setShareListener(ShareListener listener)
	{
		shareListener = listener;
		return this;
	}
}
