package com.raltanor.headportrait.share;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * Dialog with a login button and a later button that share one click listener.
 */
public class AskForLoginDialog extends AlertDialog {
    View.OnClickListener clickListener;
    private TextView loginButton,laterButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroe_login_dialog);
        loginButton = (TextView) findViewById(R.id.login);
        laterButton = (TextView) findViewById(R.id.later);
        AskForLoginDialog$1 listener = new AskForLoginDialog$1();
        listener.dialog = this;
        clickListener = listener;
        loginButton.setOnClickListener(clickListener);
        laterButton.setOnClickListener(clickListener);
    }

    protected AskForLoginDialog() {
        super(null);
    }

    /**
     * Optional callbacks for the two buttons, read through loginClickListener.
     */
    public  interface CustomButtonLoginClickListener {
        public void onLoginClick();
        public void onLaterClick();
    }
    CustomButtonLoginClickListener loginClickListener;
}
