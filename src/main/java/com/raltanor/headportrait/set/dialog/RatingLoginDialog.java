/*
 * A two-button login prompt. onCreate inflates menu_login_layout and routes both buttons through
 * one shared click listener. That listener forwards the tap to the optional
 * CustomButtonLoginClickListener and then closes the dialog. The listener comes from the
 * three-argument constructor or from setOnClickItemListener; the one-argument constructor leaves
 * it null, so a tap only dismisses.
 */
package com.raltanor.headportrait.set.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class RatingLoginDialog extends AlertDialog {

    private TextView login;
    private TextView later;
    private Context context;
    private CustomButtonLoginClickListener customButtonClickListener = null;

    /**
     * The click handler reads the listener through this getter on every tap, so a listener set
     * after onCreate still receives clicks.
     */
    private CustomButtonLoginClickListener getCustomButtonClickListener() {
        return customButtonClickListener;
    }

    public RatingLoginDialog(Context context) {
        super(context);
    }


    public RatingLoginDialog(Context context, int theme, CustomButtonLoginClickListener listener) {
        super(context, theme);
        this.context = context;
        this.customButtonClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.menu_login_layout);
        login = (TextView) findViewById(R.id.login);
        later = (TextView) findViewById(R.id.later);

        login.setOnClickListener(myOnClickListener);
        later.setOnClickListener(myOnClickListener);
    }

    /**
     * Created as a field initializer during construction and attached in onCreate. The callback
     * runs before dismiss, so it sees the dialog still showing.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.later:
                    if (getCustomButtonClickListener() != null) {
                        getCustomButtonClickListener().onClickLater();
                    }
                    dismiss();
                    break;
                case R.id.login:
                    if (getCustomButtonClickListener() != null) {
                        getCustomButtonClickListener().onClickLogin();
                    }
                    dismiss();
                    break;
            }

        }
    };

    /**
     * Replaces any listener given to the constructor; passing null turns taps into a plain
     * dismiss.
     */
    public void setOnClickItemListener(CustomButtonLoginClickListener listener) {
        this.customButtonClickListener = listener;
    }

    public interface CustomButtonLoginClickListener {

        public void onClickLater();

        public void onClickLogin();
    }

}
