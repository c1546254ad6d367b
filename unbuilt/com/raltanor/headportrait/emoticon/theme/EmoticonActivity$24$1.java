/*
 * Runs on the UI thread after themes load. It hides loading, returns early if the adapter or
 * themeList is missing or empty, installs the loaded list in the adapter, and copies the theme
 * index and scroll position from EntryToEmoticonHelper. It then branches on the helper's jumpType:
 * FromFavorite opens the my-emoticon class, FromDefault opens the theme at selectedThemeIndex, and
 * any other type searches the list for the helper's themeId and schedules its selection. Only that
 * last branch resets jumpType to FromDefault.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.emoticon.EntryToEmoticonHelper;
import com.raltanor.headportrait.emoticon.EntryToEmoticonHelper$JumpToEmoticon;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.List;

/*package*/
class EmoticonActivity$24$1 implements Runnable {
	final EmoticonActivity$24 outer;
	final List list;

	EmoticonActivity$24$1(EmoticonActivity$24 outer, List list) {
		this.outer = outer;
		this.list = list;
	}

	@Override
	public void run() {
		UIUtil.GetInstance().hideLoading();
		// The guard checks the activity's themeList, not the list passed in.
		if ((this.outer.activity.themeAdapter == null) || (this.outer.activity.themeList == null) || (this.outer.activity.themeList.isEmpty())) {
			return;
		}
		EmoticonActivity.lastSelectedUrl = null;
		this.outer.activity.themeAdapter.setThemes(list);
		this.outer.activity.themeAdapter.notifyDataSetChanged();
		EmoticonActivity.selectedThemeIndex = EntryToEmoticonHelper.getInstance().themeIndex;
		EmoticonActivity.scrollPosition = 0;
		EmoticonActivity.scrollPosition = EntryToEmoticonHelper
				.getInstance().scrollPosition;

		if (EntryToEmoticonHelper.getInstance().jumpType == EntryToEmoticonHelper$JumpToEmoticon.FromFavorite) {
			EmoticonActivity
					.access$8000(this.outer.activity, EmoticonActivity.myEmoticonClassId
							, false, null, true, true);
			return;
		}
		if (EntryToEmoticonHelper.getInstance().jumpType == EntryToEmoticonHelper$JumpToEmoticon.FromDefault) {
			EmoticonThemeBean bean = this.outer.activity.themeList.get(EmoticonActivity.selectedThemeIndex);
			EmoticonActivity.access$8000
					(this.outer.activity, bean.id, bean.needBuy, null, true, true);
			if (EmoticonActivity.selectedClassId == EmoticonActivity.defaultPageSize) {
				this.outer.activity.mainHandler.sendEmptyMessage(110);
			}
			return;
		}

		EmoticonActivity.lastSelectedUrl = EntryToEmoticonHelper
				.getInstance().themeId;
		this.outer.activity.currentTag = EntryToEmoticonHelper.getInstance().themeId;
		// currentPage rises once for each non-matching element before the match, so it equals the
		// match's position only if it started at zero. For example, a match at the third element
		// adds 2. If nothing matches, no selection is scheduled and currentPage grows by the list
		// size.
		for (EmoticonThemeBean element : (List<EmoticonThemeBean>) list) {
			if ((element.id + "").equals(EntryToEmoticonHelper.getInstance().themeId)) {
				this.outer.activity.themeListView.postDelayed(new EmoticonActivity$24$1$1(this, element), 500L);
				break;
			}
			this.outer.activity.currentPage++;
		}
		EntryToEmoticonHelper.getInstance().jumpType = EntryToEmoticonHelper$JumpToEmoticon.FromDefault;
	}
}
