/*
 * A small action menu with a cancel-follow entry and a report entry. The CANCEL_FOLLOW type hides
 * the report entry and its divider. Any other type, or null, shows both. show() pins the window to
 * the bottom-right corner. A tap dismisses the dialog, then calls the listener, which must be
 * non-null by then.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * 自定义更多操作弹窗
 */
public class CommunityMoreDialog extends AlertDialog {

    private Context mContext;
    private View anchorView;

    public CommunityMoreDialog(View anchorView, Context context, MORE_DIALOG_TYPE type, int theme, MoreClickListener complaintClickListener) {
        super(context, theme);
        this.mContext = context;
        this.anchorView = anchorView;
        this.type = type;
        this.complaintClickListener = complaintClickListener;
    }

    private LinearLayout dialog;
    /**
     * Field initializers run before the constructor body, so this null and the CANCEL_FOLLOW
     * default below are replaced by the constructor's arguments.
     */
    private MoreClickListener complaintClickListener = null;
    private TextView cancleFollow;
    private TextView report;
    private MORE_DIALOG_TYPE type = MORE_DIALOG_TYPE.CANCEL_FOLLOW;
    private View line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_more_dialog);
        dialog = (LinearLayout) findViewById(R.id.dialog);
        line = findViewById(R.id.line);
        cancleFollow = (TextView) findViewById(R.id.more_dialog_cancel_follow);
        cancleFollow.setOnClickListener(myOnClickListener);
        report = (TextView) findViewById(R.id.more_dialog_report);
        report.setOnClickListener(myOnClickListener);
        // The divider is hidden with the report entry so no stray separator is left under
        // cancel-follow.
        if (type == MORE_DIALOG_TYPE.CANCEL_FOLLOW) {
            line.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        }

    }

    public void setOnClickItemListener(MoreClickListener complaintClickListener) {
        this.complaintClickListener = complaintClickListener;
    }


    public interface MoreClickListener {
        public void onClickReport();

        public void onClickCancelFollow();
    }

    public enum MORE_DIALOG_TYPE {CANCEL_FOLLOW, REPORT}


    /**
     * 点击事件
     */
    android.view.View.OnClickListener myOnClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.more_dialog_cancel_follow://取消关注
                CommunityMoreDialog.this.dismiss();
                complaintClickListener.onClickCancelFollow();

                break;

            case R.id.more_dialog_report://举报
                CommunityMoreDialog.this.dismiss();
                complaintClickListener.onClickReport();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void show() {

        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Gravity is set after super.show(), once the window exists; the dialog then sits in the
        // bottom-right corner.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        getWindow().setAttributes(lp);
    }

}
