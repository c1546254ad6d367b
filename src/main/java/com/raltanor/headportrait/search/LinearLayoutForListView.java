/*
 * Lays out every row of a RecomendThemeSmallIconAdapter as a direct child of this LinearLayout,
 * building all rows at once instead of recycling them. setAdapter triggers the build and reads the
 * click listener at that moment, so setOnclickLinstener must be called first for rows to receive
 * clicks.
 */
package com.raltanor.headportrait.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

	private RecomendThemeSmallIconAdapter adapter;
	
	private View.OnClickListener onClickListener = null;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void populateViews() {
		try{
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, null, null);
				// Each row's id is its position, so the shared click listener can tell rows apart
				// with getId.
				view.setId(i);
				view.setOnClickListener(onClickListener);
				
				addView(view,i);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public RecomendThemeSmallIconAdapter getAdpater(){
		return adapter;
	}
	
	public void setAdapter(RecomendThemeSmallIconAdapter adapter) {
		this.adapter = adapter;
		populateViews();
	}
	
	public View.OnClickListener getOnclickListner(){
		return this.onClickListener;
	}
	
	public void setOnclickLinstener(OnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

}
