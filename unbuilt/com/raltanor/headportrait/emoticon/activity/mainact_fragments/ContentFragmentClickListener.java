package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

class ContentFragmentClickListener implements View.OnClickListener {
	final ContentFragment fragment;

	/**
	 * Returns the ContentFragment the given listener belongs to, or null when the guard check fails.
	 */
	public static ContentFragment getOuterFragment(Object t) {
		// When the check passes, t must be a non-null ContentFragmentClickListener, or this
		// throws.
		return ControlFlowGuard.checkValue()
				<= 0 ? ((ContentFragmentClickListener) t).fragment : null;
	}
}
