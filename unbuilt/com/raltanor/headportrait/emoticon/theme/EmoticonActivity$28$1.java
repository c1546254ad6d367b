/*
 * Save listener used when an emoticon is not yet saved. On success it calls access$9400 with the
 * outer bean's filePath, and a failed save does nothing.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.EmoticonSaveFormatUtil$PlatformSaveListener;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;

/*package*/
class EmoticonActivity$28$1 implements EmoticonSaveFormatUtil$PlatformSaveListener {
	final EmoticonActivity$28 outer;

	EmoticonActivity$28$1(EmoticonActivity$28 outer) {
		this.outer = outer;
	}

	@Override
	public void onSaved(EmoticonBean emoticonBean) {
		// Uses the outer bean's path, not the emoticonBean handed to this method.
		EmoticonActivity.access$9400(this.outer.activity, outer.bean.filePath);
	}

	@Override
	public void onSaveFailed() {

	}
}
