/*
 * A three-choice dialog (bind, log out, cancel) over visitor_logout_method. Each tap calls the
 * matching VisitorLogoutListener method and then dismisses. Every path uses the listener without a
 * null check, dialog cancellation included. So the listener must be supplied through the listener
 * constructor or setUpdateListener before the dialog is shown.
 */
package com.raltanor.headportrait.set.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class VisitorLogoutDialog extends AlertDialog implements View.OnClickListener {

    private TextView visitor_bind;
    private TextView visitor_logout;
    private TextView visitor_cancel;

    public VisitorLogoutDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Reports cancel to the listener exactly as the cancel button does, so the caller sees both
     * exits the same way.
     */
    public void cancel() {
        super.cancel();
        logoutListener.cancel();
        this.dismiss();
    }

    public VisitorLogoutListener logoutListener;

    /**
     * The listener is called before dismiss on each branch; ids other than the three buttons are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visitor_bind:
                logoutListener.bind();
                this.dismiss();
                break;
            case R.id.visitor_logout:
                logoutListener.logout();
                this.dismiss();
                break;
            case R.id.visitor_cancel:
                logoutListener.cancel();
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.visitor_logout_method);
        visitor_bind = (TextView) findViewById(R.id.visitor_bind);
        visitor_logout = (TextView) findViewById(R.id.visitor_logout);
        visitor_cancel = (TextView) findViewById(R.id.visitor_cancel);
        visitor_bind.setOnClickListener(this);
        visitor_logout.setOnClickListener(this);
        visitor_cancel.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained, as in new VisitorLogoutDialog(ctx,
     * theme).setUpdateListener(l).show().
     */
    public VisitorLogoutDialog setUpdateListener(VisitorLogoutListener listener) {
        this.logoutListener = listener;
        return this;
    }

    public VisitorLogoutDialog(Context context, int theme, VisitorLogoutListener listener) {
        super(context, theme);
        this.logoutListener = listener;
    }

    public interface VisitorLogoutListener {

        public void bind();

        public void logout();

        public void cancel();
    }
}
