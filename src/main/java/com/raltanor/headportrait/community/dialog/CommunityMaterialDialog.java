/*
 * Offers up to three actions named by a list. The list size decides how many rows are visible, and
 * only the first three names are used. A click on a row calls the matching oneClick, twoClick or
 * threeClick, then dismisses. The name list must be non-null, since onCreate reads its size.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.List;

/**
 * 自定义Material弹窗
 *
 */
public class CommunityMaterialDialog extends Dialog {

	private Context mContext;
	private List<String> btnNameList;
	private LinearLayout community_mdialog_btnone, community_mdialog_btntwo, community_mdialog_btnthree;
	private TextView community_mdialog_textone, community_mdialog_texttwo, community_mdialog_textthree;

	public CommunityMaterialDialog(Context context, int theme, List<String> btnNameList, CommunityMClickListener mClickListener) {
		super(context, theme);
		inComing(context, btnNameList, mClickListener);

	}


	/**
	 * Stores the values the constructor receives; views are not bound until onCreate.
	 */
	private void inComing(Context context, List<String> btnNameList, CommunityMClickListener mClickListener) {
		this.mContext = context;
		this.btnNameList = btnNameList;
		communityMClickListener = mClickListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comunity_material_dialog);
		initView();
		// Size 0 hides every row. Sizes 1 and 2 show that many rows. Any size of 3 or more, say 5,
		// shows three rows with names 0 to 2.
		if (btnNameList.size() == 0) {
			community_mdialog_btnone.setVisibility(View.GONE);
			community_mdialog_btntwo.setVisibility(View.GONE);
			community_mdialog_btnthree.setVisibility(View.GONE);
		} else if (btnNameList.size() == 1) {
			community_mdialog_btnone.setVisibility(View.VISIBLE);
			community_mdialog_btntwo.setVisibility(View.GONE);
			community_mdialog_btnthree.setVisibility(View.GONE);
			community_mdialog_textone.setText(btnNameList.get(0));
		} else if (btnNameList.size() == 2) {
			community_mdialog_btnone.setVisibility(View.VISIBLE);
			community_mdialog_btntwo.setVisibility(View.VISIBLE);
			community_mdialog_btnthree.setVisibility(View.GONE);
			community_mdialog_textone.setText(btnNameList.get(0));
			community_mdialog_texttwo.setText(btnNameList.get(1));
		} else if (btnNameList.size() >= 3) {
			community_mdialog_btnone.setVisibility(View.VISIBLE);
			community_mdialog_btntwo.setVisibility(View.VISIBLE);
			community_mdialog_btnthree.setVisibility(View.VISIBLE);
			community_mdialog_textone.setText(btnNameList.get(0));
			community_mdialog_texttwo.setText(btnNameList.get(1));
			community_mdialog_textthree.setText(btnNameList.get(2));
		}
		// Listeners go on all three rows; rows set GONE are not laid out and get no taps.
		community_mdialog_btnone.setOnClickListener(mOnClickListener);
		community_mdialog_btntwo.setOnClickListener(mOnClickListener);
		community_mdialog_btnthree.setOnClickListener(mOnClickListener);


	}

	private void initView() {

		community_mdialog_btnone = (LinearLayout) findViewById(R.id.community_mdialog_btnone);
		community_mdialog_btntwo = (LinearLayout) findViewById(R.id.community_mdialog_btntwo);
		community_mdialog_btnthree = (LinearLayout) findViewById(R.id.community_mdialog_btnthree);

		community_mdialog_textone = (TextView) findViewById(R.id.community_mdialog_textone);
		community_mdialog_texttwo = (TextView) findViewById(R.id.community_mdialog_texttwo);
		community_mdialog_textthree = (TextView) findViewById(R.id.community_mdialog_textthree);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.community_mdialog_btnone:
				if (communityMClickListener != null) {
					// Unlike the other dialogs, the callback runs before the dismiss.
					communityMClickListener.oneClick();
				}
				CommunityMaterialDialog.this.dismiss();
				break;
			case R.id.community_mdialog_btntwo:
				if (communityMClickListener != null) {
					communityMClickListener.twoClick();
				}
				CommunityMaterialDialog.this.dismiss();
				break;
			case R.id.community_mdialog_btnthree:
				if (communityMClickListener != null) {
					communityMClickListener.threeClick();
				}
				CommunityMaterialDialog.this.dismiss();
				break;

			default:
				break;
			}
		}
	};

	private CommunityMClickListener communityMClickListener;

	public  interface CommunityMClickListener {

		void oneClick();

		void twoClick();

		void threeClick();

	}

}
