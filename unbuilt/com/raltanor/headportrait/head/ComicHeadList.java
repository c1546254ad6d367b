/*
 * Declares paging fields, row containers and an empty listener interface for a head list, and
 * takes clicks without acting on them.
 */
package com.raltanor.headportrait.head;

import android.view.View;
import android.widget.LinearLayout;

public class ComicHeadList implements View.OnClickListener {

	public static interface HeadListListener {
	}

	public int pageSize = 10;
	public int pageLimit = 20;
	public int pageIndex = 0;

	private ComicHeadListAdapter adapter = null;
	private LinearLayout leftList = null;
	private LinearLayout rightList = null;
	private View footerView = null;
	private int currentPage = 1;
	private View loadingView = null;
	private boolean loading = false;

	@Override
	public void onClick(View v) {

	}
}
