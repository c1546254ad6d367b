/*
 * A three-choice dialog over visitor_not_login_layout, with a caller-supplied title and labels for
 * the login and direct-operate items. The six-argument constructor stores the texts and the
 * listener, and onCreate applies them when the dialog first shows. Each tap calls login,
 * directOperate or cancel on the VisitorUnloginListener and then dismisses; cancelling the dialog
 * also calls cancel. The listener is used without a null check, so it must be set before any of
 * these.
 */
package com.raltanor.headportrait.set.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class VisitorUnLoginDialog extends AlertDialog implements View.OnClickListener {

    private TextView visitor_login_layout;
    private TextView visitor_cancel;
    private TextView visitor_direct_operate;
    private TextView visitor_login_title;


    private String titleContent;
    private String firstContent;
    private String middleContent;

    public VisitorUnLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener's cancel runs before dismiss, so back-button cancel and the cancel item look
     * the same to the caller.
     */
    public void cancel() {
        super.cancel();
        unloginListener.cancel();
        this.dismiss();
    }

    public VisitorUnloginListener unloginListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login choice is the visitor_login_layout view itself, so its text is the login
            // label set in onCreate.
            case R.id.visitor_direct_operate:
                unloginListener.directOperate();
                this.dismiss();
                break;
            case R.id.visitor_login_layout:
                unloginListener.login();
                this.dismiss();
                break;
            case R.id.visitor_cancel:
                unloginListener.cancel();
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.visitor_not_login_layout);
        visitor_login_title = (TextView) findViewById(R.id.visitor_login_title);
        visitor_login_layout = (TextView) findViewById(R.id.visitor_login_layout);
        visitor_direct_operate = (TextView) findViewById(R.id.visitor_direct_operate);
        visitor_cancel = (TextView) findViewById(R.id.visitor_cancel);

        // The two-argument constructor leaves these texts null, which setText shows as empty.
        // onCreate runs once per dialog, so texts changed after the first show are not applied.
        visitor_login_title.setText(titleContent);
        visitor_login_layout.setText(firstContent);
        visitor_direct_operate.setText(middleContent);

        visitor_direct_operate.setOnClickListener(this);
        visitor_login_layout.setOnClickListener(this);
        visitor_cancel.setOnClickListener(this);
    }

    public VisitorUnLoginDialog setUpdateListener(VisitorUnloginListener listener) {
        this.unloginListener = listener;
        return this;
    }

    /**
     * The argument order is title, login label, direct-operate label, then theme; the listener
     * given here serves all three callbacks and cancel.
     */
    public VisitorUnLoginDialog(Context context,String titleContent, String firstContent, String middleContent,int theme, VisitorUnloginListener listener) {
        super(context, theme);
        this.unloginListener = listener;
        this.titleContent = titleContent;
        this.firstContent = firstContent;
        this.middleContent = middleContent;
    }

    public interface VisitorUnloginListener {

        public void login();
        public void cancel();
        public void directOperate();
    }
}
