/*
 * Shows a star-rating dialog that, once stars are picked, switches in place to a praise panel
 * (more than four stars) or an advice panel (four or fewer). The constructor inflates one content
 * view and finds its four panels a single time, and that view is reused. showDialog builds a new
 * dialog on each call and attaches the view. One shared click listener handles every button; the
 * four panel buttons log an event and store two preference values before dismissing. The panel
 * switchers call into mDialog, so showDialog must run before any star is selected.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.view.CustomRatingView;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class RatingDialogUtil {

    /**
     * mRating takes the user's choice; the other two bars are given the chosen count through
     * setMode just before their panel is shown.
     */
    private CustomRatingView mRating;
    private CustomRatingView mAdviceRate;
    private CustomRatingView mPraiseRate;

    /**
     * Null until showDialog runs, and replaced by a new dialog on every call.
     */
    private Dialog mDialog;

    private Activity mActivity;

    /**
     * Inflated once with no parent and kept for the life of this object, so every dialog shows
     * this same view tree.
     */
    private View contentView;

    private LinearLayout rate_layout;
    private RelativeLayout advice_layout;
    private RelativeLayout praise_layout;
    private LinearLayout feedback_layout;

    private TextView advice_left;
    private TextView advice_right;

    private TextView praise_left;
    private TextView praise_right;

    public RatingDialogUtil(Activity activity) {
        this.mActivity = activity;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.set_rate_dialog, null);
        mRating = (CustomRatingView) contentView.findViewById(R.id.set_rating_bar);
        mRating.setMode(1, 0);

        mAdviceRate = (CustomRatingView) contentView.findViewById(R.id.set_rate_advice_rateBar);
        mPraiseRate = (CustomRatingView) contentView.findViewById(R.id.set_rate_praise_rateBar);

        // These visibilities are set only here, at construction, and showDialog does not reset
        // them; only the rate panel starts visible.
        rate_layout = (LinearLayout) contentView.findViewById(R.id.set_rate_rate);
        rate_layout.setVisibility(View.VISIBLE);

        advice_layout = (RelativeLayout) contentView.findViewById(R.id.set_rate_advice);
        advice_layout.setVisibility(View.GONE);

        praise_layout = (RelativeLayout) contentView.findViewById(R.id.set_rate_praise);
        praise_layout.setVisibility(View.GONE);

        feedback_layout = (LinearLayout) contentView.findViewById(R.id.set_rate_feedback);
        feedback_layout.setVisibility(View.GONE);
        // clickListener is a field initializer, so it is assigned before the constructor body
        // calls init and is non-null here.
        feedback_layout.setOnClickListener(clickListener);

        advice_left = (TextView) contentView.findViewById(R.id.advice_dialog_left);
        advice_left.setOnClickListener(clickListener);
        advice_right = (TextView) contentView.findViewById(R.id.advice_dialog_right);
        advice_right.setOnClickListener(clickListener);

        praise_left = (TextView) contentView.findViewById(R.id.praise_dialog_left);
        praise_left.setOnClickListener(clickListener);
        praise_right = (TextView) contentView.findViewById(R.id.praise_dialog_right);
        praise_right.setOnClickListener(clickListener);

        mRating.setListener(new CustomRatingView.OnStarSelect() {
            @Override
            public void onSelect(final int selectStars) {
                MCEventManager.inst.EventLog(EventTypes.My_Btn_Rating_star);
                // The 500 ms delay lets the selected stars show before the panel changes; the
                // Runnable is posted to the view, so it runs on the UI thread.
                mRating.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A count of 5 goes to the praise panel; 4 or fewer goes to the advice
                        // panel.
                        if (selectStars > 4) {
                            mPraiseRate.setMode(-1, selectStars);
                            showPraiseView();
                        } else {
                            mAdviceRate.setMode(-1, selectStars);
                            showAdviceView();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * 显示评价
     */
    public void showDialog() {
        // The ContextThemeWrapper applies the DialogTips style to the dialog.
        mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
                R.style.DialogTips)).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // A view can have only one parent, so it is detached from a previous dialog's window
        // before reuse; adding it again while attached throws IllegalStateException.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Called after show, so this view replaces the alert's default layout.
        mDialog.setContentView(contentView);
    }

    /**
     * 意见反馈提示
     */
    private void showAdviceView() {
        mDialog.setCanceledOnTouchOutside(false);
        rate_layout.setVisibility(View.GONE);
        advice_layout.setVisibility(View.VISIBLE);
        praise_layout.setVisibility(View.GONE);
        feedback_layout.setVisibility(View.GONE);
    }

    /**
     * 本地应用评价
     */
    private void showPraiseView() {
        mDialog.setCanceledOnTouchOutside(false);
        rate_layout.setVisibility(View.GONE);
        advice_layout.setVisibility(View.GONE);
        praise_layout.setVisibility(View.VISIBLE);
        feedback_layout.setVisibility(View.GONE);
    }

    /**
     * 谢谢反馈
     */
    private void showFeedBackView() {
        // Only the thank-you panel lets an outside touch close the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        rate_layout.setVisibility(View.GONE);
        advice_layout.setVisibility(View.GONE);
        praise_layout.setVisibility(View.GONE);
        feedback_layout.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Read once, when this object is constructed, and shared by every button below.
        private int versionCode = Util.getVersionCode();

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.advice_dialog_left:
                    MCEventManager.inst.EventLog(EventTypes.My_Btn_Rating_cancel);
                    // Each of the four panel buttons writes both values, not_is_first_share as
                    // true and save_version as the stored version code.
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    //取消
                    showFeedBackView();
                    // Closing after 1000 ms keeps the thank-you panel visible before the dialog
                    // goes away.
                    advice_left.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                        }
                    }, 1000);
                    break;
                case R.id.advice_dialog_right:
                    //提出建议
                    MCEventManager.inst.EventLog(EventTypes.My_Btn_Rating_suggest);
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    // Without a network, a notice is shown and the dialog closes without opening
                    // the feedback page; the preference values were already saved above.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.ShowNoNetwork();
                        mDialog.dismiss();
                        return;
                    }
                    Intent webIntent = new Intent(mActivity, FeedBackWebActivity.class);
                    mActivity.startActivity(webIntent);
                    mDialog.dismiss();
                    break;
                case R.id.praise_dialog_left:
                    //下次吧
                    MCEventManager.inst.EventLog(EventTypes.My_Btn_Rating_next);
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    mDialog.dismiss();
                    break;
                case R.id.praise_dialog_right:
                    MCEventManager.inst.EventLog(EventTypes.My_Btn_Rating_evalute);
                    //评价应用
                    SharedPreferencesManager.getInstance().putBoolean("not_is_first_share", true);
                    SharedPreferencesManager.getInstance().putInt("save_version", versionCode);
                    Util.openMarketPage(mActivity, false);
                    mDialog.dismiss();
                    break;
                // A tap on the thank-you panel closes the dialog at once, ahead of the delayed
                // dismiss.
                case R.id.set_rate_feedback:
                    mDialog.dismiss();
                    break;
            }
        }
    };

}
