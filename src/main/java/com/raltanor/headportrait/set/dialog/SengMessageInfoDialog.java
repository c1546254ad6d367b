/*
 * A shared helper that shows a two-button message dialog, one at a time. showTwoButtonDialog posts
 * to the main handler, which reaches showTwo through dispatchShowTwo. showTwo closes any dialog
 * still open, re-inflates the views with init, and fills in the titles, body and button labels. It
 * then attaches the button handlers and finally builds and shows a new AlertDialog in show. The
 * dialog field holds only the latest dialog, so a new request replaces the previous one.
 */
package com.raltanor.headportrait.set.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.utils.MCThreadManager;

public class SengMessageInfoDialog {
    private ViewGroup contentView;
    private AlertDialog dialog;
    private TextView general_custom_dialog_content;
    private TextView general_custom_dialog_left;
    private TextView general_custom_dialog_right;
    private TextView title1;
    private TextView title2;

    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static SengMessageInfoDialog intance;

    public static SengMessageInfoDialog getInstance() {
        if (intance == null) {
            intance = new SengMessageInfoDialog();
        }
        return intance;
    }

    public void showThreeButtonDialog(String contentInt) {
    }
    /**
     * 初始化视图
     */
    private void init() {
        // Inflated with the application context and no parent. Each call gives a fresh view tree,
        // which show later places in the dialog window.
        contentView = (ViewGroup) LayoutInflater.from(CrashApplicationLike.getAppContext()).inflate(R.layout.general_custom_dialog_layout, null);
        general_custom_dialog_content = (TextView) contentView.findViewById(R.id.general_custom_dialog_content);
        general_custom_dialog_left = (TextView) contentView.findViewById(R.id.general_custom_dialog_left);
        general_custom_dialog_right = (TextView) contentView.findViewById(R.id.general_custom_dialog_right);
        title1 = (TextView) contentView.findViewById(R.id.title1);
        title2 = (TextView) contentView.findViewById(R.id.title2);
    }

    /**
     * 显示对话框
     *
     * @param mContext
     */
    private void show(Activity mContext, DialogInterface.OnCancelListener cancelListener) {
        // Wrapping the activity with the dialog_general style gives the dialog that theme. show
        // runs before setContentView because a builder-made AlertDialog installs its own content
        // when first shown; setting the view afterwards replaces that content.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext,R.style.dialog_general)).create();
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // The window width is 70% of the screen width, truncated: a 1080-pixel screen gives 756.
        // Height keeps its layout value.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (ScreenConstants.getScreenWidth() * 0.7);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
    }

    private void showTwo(Activity mContext, String titleContent1, String titleContent2, String content, String textLeft, String textRight, final IBtnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
        // Opening a window on a finishing activity can fail, so the request is dropped.
        if (mContext.isFinishing()) {
            return;
        }
        // Closes the current dialog before init replaces contentView, because dismiss empties the
        // old view tree through contentView.
        dismiss();
        init();
        // A null or empty first title hides its view so it takes no space; otherwise it is shown.
        if (titleContent1 != null && !titleContent1.isEmpty()) {
            this.title1.setText(titleContent1);
            this.title1.setVisibility(View.VISIBLE);
        } else {
            this.title1.setText("");
            this.title1.setVisibility(View.GONE);
        }
        this.title1.setText(titleContent1);
        this.title2.setText(titleContent2);
        this.general_custom_dialog_content.setText(content);
        this.general_custom_dialog_left.setText(textLeft);
        this.general_custom_dialog_right.setText(textRight);
        // Both handlers act only when a listener was given. Each closes the dialog before calling
        // the listener, so the listener may safely open another dialog through this helper. With
        // no listener, back-button cancel (setCancelable(true)) is the way out.
        this.general_custom_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    dismiss();
                    clickListener.leftClick();
                }
            }
        });
        general_custom_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    dismiss();
                    clickListener.rightClick();
                }
            }
        });
        show(mContext, cancelListener);
    }

    /***
     * 隐藏
     */
    public void dismiss() {
        // Only a dialog that is still showing is closed and emptied. One that is already closed,
        // or not yet created, is left alone.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                contentView.removeAllViews();
            }
        }
    }

    /**
     * 按钮监听器
     */
    public interface IBtnClickListener {
        /**
         * 右边按钮监听
         */
        void rightClick();

        /**
         * 左边按钮监听
         */
        void leftClick();
    }

    public void showTwoButtonDialog(final Activity activity, final String titleContent1, final String titleContent2, final String content, final String txtLeft, final String txtRight, final IBtnClickListener clickListener,final DialogInterface.OnCancelListener cancelListener) {
        if (activity.isFinishing()) {
            return;
        }
        // Posting to the main handler lets callers on any thread make the request. showTwo checks
        // isFinishing again because the activity may finish before the post runs.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchShowTwo(SengMessageInfoDialog.this,activity, titleContent1, titleContent2, content, txtLeft, txtRight, clickListener, cancelListener);
            }
        });

    }

    /**
     * Static bridge to the given instance's showTwo; the posted runnable above is its caller.
     */
    static void dispatchShowTwo(SengMessageInfoDialog currentDialog,Activity activity, String content1, String content2, String content, String textLeft, String textRight, IBtnClickListener clickListener,DialogInterface.OnCancelListener cancelListener) {

        currentDialog.showTwo(activity, content1, content2, content, textLeft, textRight, clickListener, cancelListener);
    }
}
