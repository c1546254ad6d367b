/*
 * Click handler that reports emoticon_play_back_to_homepage as a click through Util.trackEvent and
 * logs Emoticon_Btn_Home with EventManager, then closes the activity.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

/*package*/
class EmoticonActivity$3 implements View.OnClickListener {
	final EmoticonActivity activity;

	EmoticonActivity$3(EmoticonActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		HashMap map = new HashMap();
		map.put("emoticon_play_back_to_homepage", "click");
		Util.trackEvent(activity, "event_emoticon", "emoticon_play_back_to_homepage", map);
		EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Home);
		// Both events are sent before closeActivity, so they go out while the activity is still
		// open.
		activity.closeActivity();
	}
}
