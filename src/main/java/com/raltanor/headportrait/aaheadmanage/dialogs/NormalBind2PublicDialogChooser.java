package com.raltanor.headportrait.aaheadmanage.dialogs;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renders.local.HeadInfoBean;

/**
 * Lets the user choose which head becomes the public one: the avatar kept on the server (top)
 * or the local head (bottom).
 */
public class NormalBind2PublicDialogChooser {
	public BaseDialog dialog;
	private final Activity activity;
	private final NormalBind2PublicChooserDialogListener listener;

	public NormalBind2PublicDialogChooser(Activity activity, HeadInfoBean localHead, String serverIconPath, NormalBind2PublicChooserDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
		dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
		dialog.setContentView(R.layout.normalbind2public_chooser_dialog);
		dialog.setCanceledOnTouchOutside(true);
		if (serverIconPath != null) {
			((ImageView) dialog.findViewById(R.id.img_server_head)).setImageBitmap(BitmapFactory.decodeFile(serverIconPath));
		}
		if (localHead != null) {
			((ImageView) dialog.findViewById(R.id.img_local_head)).setImageBitmap(HeadManager.getInstance().GetHeadIcon(localHead.headUID));
		}
		dialog.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NormalBind2PublicDialogChooser.this.listener.onClickTop();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NormalBind2PublicDialogChooser.this.listener.onClickBottom();
				dialog.dismiss();
			}
		});
	}

	public void show() {
		if (!dialog.isShowing() && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public interface NormalBind2PublicChooserDialogListener {
		void onClickTop();

		void onClickBottom();
	}
}
