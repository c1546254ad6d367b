/*
 * Share-dialog listener: dismissal clears the activity's shareDialog reference, and cancel does
 * nothing.
 */
package com.raltanor.headportrait.emoticon.theme;

/*package*/
class EmoticonActivity$27 implements CustomShowShareDialog$CustomDialogClickListener {
	final EmoticonActivity activity;

	EmoticonActivity$27(EmoticonActivity activity) {
		this.activity = activity;
	}

	public void onDialogDismissed() {
		activity.shareDialog = null;
	}

	public void onDialogCancelled() {
	}
}
