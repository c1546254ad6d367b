/*
 * Confirm-dialog listener for one emoticon. Dismiss clears okDialog. Confirm closes the open
 * dialog, then either calls access$9400 on the file path directly when the bean is already saved,
 * or saves first through EmoticonSaveFormatUtil and makes that call from the save listener.
 * delayEnableClick runs in both cases.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.utils.GifAnimUtil$GifPlayAsyncTask;

/*package*/
class EmoticonActivity$28 implements CustomShowOKDialog$CustomDialogClickListener {
	EmoticonActivity$28(EmoticonActivity activity, EmoticonBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	final EmoticonActivity activity;
	final EmoticonBean bean;

	@Override
	public void onDismiss() {
		activity.okDialog = null;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm(GifAnimUtil$GifPlayAsyncTask mp, EmoticonActivity$OnSavedListener listener) {
		if (activity.okDialog != null) {
			// The dialog is closed here, while okDialog itself is cleared only in onDismiss.
			activity.okDialog.closeDialog();
		}
		if (bean.isSaved) {
			EmoticonActivity.access$9400(activity
					, bean.filePath);
		} else
			new EmoticonSaveFormatUtil(activity, this.bean).save(mp, new EmoticonActivity$28$1(this));
		activity.delayEnableClick();
	}
}
