/*
 * Turns a class-info lookup into a theme list for the load listener. A non-empty child tree
 * becomes theme beans, with a my-emoticon entry put at index 0 that copies parentId, version and
 * language from the first converted theme. Any other result goes through OnFaild, which passes an
 * empty list. Both paths clear isClassInfoLoading before notifying.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.R;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.ArrayList;
import java.util.List;

/*package*/
class EmoticonActivity$25 implements OnGetClassInfoListener {
	final EmoticonActivity activity;
	final EmoticonActivity$ILoadListener listener;

	EmoticonActivity$25(EmoticonActivity activity, EmoticonActivity$ILoadListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void OnSuccess(DataClassTreeBean result, boolean isFromLocal) {
		// Converted before the null check. With no children the failure path runs and
		// the listener receives an empty list.
		List themes = EmoticonActivity.convertThemeBeans(result);
		if ((result != null) && (result.children != null) &&
				(!result.children.isEmpty())) {
			activity.isClassInfoLoading = false;
			EmoticonThemeBean myfavor = new EmoticonThemeBean();
			myfavor.name = activity.getResources().getString(R.string
					.emoticon_myemoticon_name);
			myfavor.id = EmoticonActivity.myEmoticonClassId;
			// Relies on the conversion yielding at least one bean whenever children is non-empty.
			myfavor.parentId = ((EmoticonThemeBean) themes.get(0)).parentId;
			myfavor.version = ((EmoticonThemeBean) themes.get(0)).version;
			myfavor.language = ((EmoticonThemeBean) themes.get(0)).language;
			// Inserting at 0 shifts every converted theme up by one, so each list position is one
			// past its child order.
			themes.add(0, myfavor);
			this.listener.onThemesLoaded(themes);
		} else {
			OnFaild();
		}
	}

	@Override
	public void OnFaild() {
		activity.isClassInfoLoading = false;
		listener.onThemesLoaded(new ArrayList());
	}
}
