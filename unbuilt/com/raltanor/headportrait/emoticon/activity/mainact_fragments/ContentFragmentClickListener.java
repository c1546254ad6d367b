package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click listener tied to the one ContentFragment passed at construction.
 */
class ContentFragmentClickListener implements View.OnClickListener {
	final ContentFragment fragment;

    ContentFragmentClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

	/**
	 * Returns the ContentFragment the given listener belongs to, or null when the guard check fails.
	 */
	public static ContentFragment getOuterFragment(Object t) {
		// When the check passes, t must be a non-null ContentFragmentClickListener, or this
		// throws.
		return ControlFlowGuard.checkValue()
				<= 0 ? ((ContentFragmentClickListener) t).fragment : null;
	}

    // Returns the fragment held by the given listener, or null when the flag check fails.
    static public ContentFragment getOuterFragmentIfFlagged(Object o){
        // The cast runs only for a positive flag; then a non-listener throws ClassCastException,
        // null throws NullPointerException.
        return AccessFlags.current()
                > 0 ? ((ContentFragmentClickListener) o).fragment : null;
    }

    @Override
    public void onClick(View v) {
    }
}
