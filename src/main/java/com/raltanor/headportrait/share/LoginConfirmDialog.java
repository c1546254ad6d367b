package com.raltanor.headportrait.share;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.dialog.RatingLoginDialog;

/**
 * The login prompt of RatingLoginDialog with a title that says what is to be confirmed.
 */
public class LoginConfirmDialog extends RatingLoginDialog {
    private final String title;

    public LoginConfirmDialog(Context context, int theme, String title, LoginConfirmListener listener) {
        super(context, theme, listener);
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(title);
    }
}
