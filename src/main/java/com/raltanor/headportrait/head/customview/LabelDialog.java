/*
 * Shows a fullscreen dialog for picking a label for one head: the head's icon, a grid of labels
 * from LabelDialogAdapter seeded with the head's RoleLabelID, a close button and a confirm button.
 * The constructor builds the whole dialog, so setClickListener and show are called afterwards.
 * Confirm passes the adapter's selected label to onConfirmed without closing the dialog, while
 * close logs an event and dismisses. Both dismiss and cancel notify the listener and then drop the
 * dialog reference.
 */
package com.raltanor.headportrait.head.customview;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.head.adapter.LabelDialogAdapter;
import com.raltanor.headportrait.utils.FileDownloader;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public class LabelDialog {
	/**
	 * Set to null by releaseDialog once the dialog is dismissed or cancelled.
	 */
	public BaseDialog dialog = null;
	public interface CustomDialogClickListener {
		void onConfirmed(String result);
		void onCancelled();
		void onDismissed();
	}

	CustomDialogClickListener clickListener = null;
	private boolean isShowing = true;
	private ImageView headView = null;
	private TextView confirmButton = null;
	private GridView labelGrid = null;
	HeadInfo headInfo = null;
	LabelDialogAdapter labelAdapter = null;

	private Activity activity = null;
	/**
	 * Builds the dialog right away from headinfo, whose head data must be present because its
	 * RoleLabelID and icon fields are read during setup.
	 */
	public LabelDialog(Activity context, HeadInfo headinfo) {
		activity = context;
		headInfo = headinfo;
		initDialog();
	}

	public LabelDialog setClickListener(CustomDialogClickListener listener) {
		clickListener = listener;
		return  this;
	}
	/**
	 * Returns this so that the call can be chained.
	 */
	private LabelDialog initDialog() {
		dialog = new BaseDialog(activity, R.style.Raltanor_Dialog_Fullscreen);
		dialog.setContentView(R.layout.dialog_labels);

		labelAdapter = new LabelDialogAdapter(activity, headInfo.getHeadData().RoleLabelID);
		ImageView closeButton = (ImageView)dialog.findViewById(R.id.btnClose);
		labelGrid = (GridView) dialog.findViewById(R.id.headLableListViewGridViewLableSelect);
		labelGrid.setAdapter(labelAdapter);
		confirmButton = (TextView)dialog.findViewById(R.id.tvConfirmLabel);
		headView = (ImageView) dialog.findViewById(R.id.headIcon);
		loadHeadImage(headView);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_Close);
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open; the listener decides what to do with the label.
				String select = labelAdapter.getSelectedLabel();
				if (clickListener != null) clickListener.onConfirmed(select);
			}
		});

		// onDismissed is called before the reference is dropped, so the listener can still reach
		// the dialog field.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (clickListener!=null) clickListener.onDismissed();
				releaseDialog();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (clickListener!=null) clickListener.onCancelled();
				releaseDialog();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Does nothing once the reference has been released; any exception thrown by dismiss is
	 * printed and not rethrown.
	 */
	public void dismiss() {
		if (dialog!=null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * After this, dismiss becomes a no-op.
	 */
	public void releaseDialog(){
		dialog = null;
	}

	/**
	 * Same lookup as the character list: in-memory icon, then the cached avatar file, then a
	 * download with the placeholder shown meanwhile; the icon is copied to headsDir as the
	 * UID plus _I.
	 */
	public void loadHeadImage(final ImageView headicon){
		// Without a UID no lookup or download is tried.
		if (headInfo.getHeadData().headUID == null) {
			headicon.setImageResource(R.drawable.all_no_head);
		} else {
			Bitmap bitmap = HeadManager.getInstance().getHeadIcon(headInfo.getHeadData().headUID);
			if (bitmap != null)
				headicon.setImageBitmap(bitmap);
			else {
				FileCacher fileCacher = FileCacher.getInstance(FileCacher.CACHER_TYPE.AVATARS,activity);
				String file = fileCacher.getFilePath(headInfo.getHeadData().onlineDataItem.headIconPath);
				Bitmap localBitmap = decodeBitmap(file);
				if (localBitmap != null) {
					// The copy is made only when no icon path is recorded yet, so repeat loads do
					// not copy the file again.
					if(headInfo.getHeadData().headIconPath == null) {
						String inder = headInfo.getHeadData().headUID + "_I";
						String path = String.format("%s/%s", PathConstanst.headsDir, inder);
						headInfo.getHeadData().headIconPath = Util.copyFile(file,path);
					}
					headicon.setImageBitmap(localBitmap);
				} else {
					headicon.setImageResource(R.drawable.all_no_head);
					FileDownloader fileDownloader = new FileDownloader(headInfo.getHeadData().onlineDataItem.headIconPath,
							fileCacher, false, new FileDownloader.OnFileDownloadListener() {
						@Override
						public void downloaded(String url, String localUrl) {
							if(localUrl == null){
								return;
							}else{
								String inder = headInfo.getHeadData().headUID + "_I";
								String path = String.format("%s/%s", PathConstanst.headsDir, inder);
								headInfo.getHeadData().headIconPath = Util.copyFile(localUrl, path);
								Bitmap b = decodeBitmap(headInfo.getHeadData().headIconPath);
								// No ownership check on the view is made here, unlike the list
								// adapter, since this dialog's view shows only one head.
								if(b!=null)headicon.setImageBitmap(b);
							}
						}
					});
					fileDownloader.startDownload();
				}
			}
		}
	}

	/**
	 * Returns null for a null path or a missing file; otherwise it returns what
	 * BitmapFactory.decodeFile gives.
	 */
	private Bitmap decodeBitmap(String path) {
		if (path != null) {
			if( new File(path).exists()) return BitmapFactory.decodeFile(path);
			return null;
		}
		return null;
	}
}
