/*
 * A two-button confirm dialog. The right button's label and callback follow the type: COMPLAINT
 * calls onClickComplaint, DELETE calls onClickDelete. showCopy relabels the left button.
 * dailogIsTop swaps both buttons to flipped backgrounds. Each button dismisses the dialog before
 * calling the listener, and a null listener is skipped.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltanor.headportrait.R;

/**
 * 自定义举报弹窗
 */
public class CommunityComplaintDialog extends AlertDialog {

	private Button community_complaint_cancel;
	private Button community_complaint_done;
	/**
	 * Defaults to COMPLAINT for the constructors that take no type.
	 */
	private COMPLAINT_DIALOG_TYPE type = COMPLAINT_DIALOG_TYPE.COMPLAINT;
	private boolean dailogIsTop;

	private boolean showCopy;

	/**
	 * Leaves the listener null; give one through setOnClickItemListener before showing or clicks
	 * only dismiss.
	 */
	public CommunityComplaintDialog(Context context) {
		super(context);
	}

	public CommunityComplaintDialog(Context context, int theme, ComplaintClickListener complaintClickListener) {
		super(context, theme);
		this.complaintClickListener = complaintClickListener;
	}

	public CommunityComplaintDialog(Context context, COMPLAINT_DIALOG_TYPE type, int theme, boolean dailogIsTop, ComplaintClickListener complaintClickListener) {
		super(context, theme);
		this.type = type;
		this.dailogIsTop = dailogIsTop;
		this.complaintClickListener = complaintClickListener;
	}

	public CommunityComplaintDialog(Context context, COMPLAINT_DIALOG_TYPE type, int theme, boolean dailogIsTop, boolean showCopy, ComplaintClickListener complaintClickListener) {
		super(context, theme);
		this.type = type;
		this.dailogIsTop = dailogIsTop;
		this.showCopy = showCopy;
		this.complaintClickListener = complaintClickListener;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_complaint_dialog);
		community_complaint_cancel = (Button) findViewById(R.id.btn_community_left);
		community_complaint_done = (Button) findViewById(R.id.btn_community_right);
		if (type == COMPLAINT_DIALOG_TYPE.COMPLAINT) {
			community_complaint_done.setText(R.string.community_comment_complain);
		} else if (type == COMPLAINT_DIALOG_TYPE.DELETE) {
			community_complaint_done.setText(R.string.community_content_complaint_delete);
		}
		if (showCopy) {
			// Only the label changes; a click on this button still reaches onCancel.
			community_complaint_cancel.setText(R.string.momieworld_activity_copytext);
		} else {
			community_complaint_cancel.setText(R.string.community_content_complaint_cancel);
		}

		community_complaint_done.setOnClickListener(myOnClickListener);
		community_complaint_cancel.setOnClickListener(myOnClickListener);

		if (dailogIsTop) {
			community_complaint_cancel.setBackgroundResource(R.drawable.btn_community_left_flip);
			community_complaint_done.setBackgroundResource(R.drawable.btn_community_right_flip);
		}

	}

	public void setOnClickItemListener(ComplaintClickListener complaintClickListener) {
		this.complaintClickListener = complaintClickListener;
	}

	/**
	 * This null initializer runs before any constructor body, so the listener a constructor
	 * assigns is kept.
	 */
	private ComplaintClickListener complaintClickListener = null;

	public interface ComplaintClickListener {
		public void onClickComplaint();

		public void onClickDelete();
		public void onCancel();
	}


	/**
	 * 点击事件
	 */
	android.view.View.OnClickListener myOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_community_left://取消
				CommunityComplaintDialog.this.dismiss();
				if (complaintClickListener!=null) {
					complaintClickListener.onCancel();
				}

				break;

			case R.id.btn_community_right://举报
				// Dismiss comes first, so a callback that opens another dialog does so after this
				// one has closed.
				CommunityComplaintDialog.this.dismiss();
				if (complaintClickListener != null) {
					if (type == COMPLAINT_DIALOG_TYPE.COMPLAINT) {
						complaintClickListener.onClickComplaint();
					} else if (type == COMPLAINT_DIALOG_TYPE.DELETE) {
						complaintClickListener.onClickDelete();
					}

				}
				break;
			default:
				break;
			}
		}
	};

	public enum COMPLAINT_DIALOG_TYPE {COMPLAINT, DELETE}
}
