/*
 * A three-choice dialog over visitor_not_bind_layout whose title and first two labels come from
 * the caller. The six-argument constructor stores the texts and the listener. onCreate, which runs
 * when the dialog is first shown, writes the texts into the views, so they must be set by then.
 * Each tap calls one VisitorBindListener method and dismisses. The listener is used without a null
 * check, so it must be present before any tap or cancel.
 */
package com.raltanor.headportrait.set.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class VisitorNotBindDialog extends AlertDialog implements View.OnClickListener {

    private TextView visitor_bind_login;
    private TextView visitor_bind_cancel;
    private TextView visitor_bind_direct_operate;
    private TextView visitor_bind_login_title;

    private View login_layout;

    private String titleContent;
    private String firstContent;
    private String middleContent;

    public VisitorNotBindDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Cancelling the dialog reaches the listener's cancel, the same as the cancel button.
     */
    public void cancel() {
        super.cancel();
        visitorBindListener.cancel();
        this.dismiss();
    }

    public VisitorBindListener visitorBindListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bind choice matches the login_layout id itself, so the whole view is the tap
            // target.
            case R.id.login_layout:
                visitorBindListener.bind();
                this.dismiss();
                break;
            case R.id.visitor_bind_direct_operate:
                visitorBindListener.directOperate();
                this.dismiss();
                break;
            case R.id.visitor_bind_cancel:
                visitorBindListener.cancel();
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.visitor_not_bind_layout);
        login_layout = findViewById(R.id.login_layout);
        visitor_bind_login_title = (TextView) findViewById(R.id.visitor_bind_login_title);
        // the login text is the same view as login_layout
        visitor_bind_login = (TextView) findViewById(R.id.login_layout);
        visitor_bind_direct_operate = (TextView) findViewById(R.id.visitor_bind_direct_operate);
        visitor_bind_cancel = (TextView) findViewById(R.id.visitor_bind_cancel);


        // With the two-argument constructor all three texts are still null, and setText shows null
        // as empty. onCreate runs once per dialog, so texts set after the first show are not
        // applied.
        visitor_bind_login_title.setText(titleContent);
        visitor_bind_login.setText(firstContent);
        visitor_bind_direct_operate.setText(middleContent);

        visitor_bind_direct_operate.setOnClickListener(this);
        // login_layout is the view whose tap triggers bind; the title view gets no listener.
        login_layout.setOnClickListener(this);
        visitor_bind_cancel.setOnClickListener(this);
    }

    public VisitorNotBindDialog setUpdateListener(VisitorBindListener listener) {
        this.visitorBindListener = listener;
        return this;
    }

    /**
     * The argument order is title, login label, direct-operate label, then theme and listener.
     */
    public VisitorNotBindDialog(Context context, String titleContent, String firstContent, String middleContent, int theme, VisitorBindListener listener) {
        super(context, theme);
        this.visitorBindListener = listener;
        this.titleContent = titleContent;
        this.firstContent = firstContent;
        this.middleContent = middleContent;
    }

    public interface VisitorBindListener {

        public void bind();

        public void cancel();

        public void directOperate();
    }
}
