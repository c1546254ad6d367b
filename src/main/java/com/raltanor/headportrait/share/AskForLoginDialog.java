/*
 * Shows a two-button dialog, login and later, that tells an optional callback which button was
 * tapped and then closes itself. onCreate inflates the layout and wires both buttons to one shared
 * click handler that holds a reference back to this dialog. The handler reads loginClickListener
 * at tap time, so the callback can be set any time before a tap.
 */
package com.raltanor.headportrait.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class AskForLoginDialog extends AlertDialog {
    View.OnClickListener clickListener;
    private TextView loginButton,laterButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroe_login_dialog);
        loginButton = (TextView) findViewById(R.id.login);
        laterButton = (TextView) findViewById(R.id.later);
        ButtonClickListener listener = new ButtonClickListener();
        // The handler is a static nested class, so it reaches the dialog and its callback only
        // through this field; without it the first tap would throw a NullPointerException.
        listener.dialog = this;
        clickListener = listener;
        loginButton.setOnClickListener(clickListener);
        laterButton.setOnClickListener(clickListener);
    }

    protected AskForLoginDialog(Context context) {
        super(context);
    }

    public  interface CustomButtonLoginClickListener {
        public void onLoginClick();
        public void onLaterClick();
    }
    /**
     * No method in this class assigns this field; while it stays null, either tap only dismisses
     * the dialog.
     */
    CustomButtonLoginClickListener loginClickListener;

    static class ButtonClickListener
        implements View.OnClickListener
    {
        AskForLoginDialog dialog;

        @Override
        public void onClick(View view)
        {
            // Buttons are told apart by view id, so one listener serves both; a view with any
            // other id falls through and does nothing.
            switch (view.getId())
            {
                case R.id.later:
                    if(dialog.loginClickListener != null){
                        dialog.loginClickListener.onLaterClick();
                    }
                    dialog.dismiss();
                    break;
                case R.id.login:
                    if(dialog.loginClickListener != null){
                        dialog.loginClickListener.onLoginClick();
                    }
                    dialog.dismiss();
                    break;
            }
        }
    }
}
