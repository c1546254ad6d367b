/*
 * Two-button dialog built from the askforshare_dialog layout. onCreate attaches the shared click
 * listener to the confirm and cancel buttons. ButtonClickListener maps the cancel button to onSkip
 * and the confirm button to onShare, calling the optional CustomButtonClickListener before closing
 * the dialog. Cancelling the dialog through cancel reports onDismissed.
 */
package com.raltanor.headportrait.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class AskForShareDialog extends AlertDialog {
    CustomButtonClickListener buttonListener;


    private TextView confirmButton;
    private TextView cancelButton;

    protected AskForShareDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.askforshare_dialog);
        confirmButton = (TextView) findViewById(R.id.button_confirm);
        cancelButton = (TextView) findViewById(R.id.button_cancel);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener;

    /**
     * Its dialog field must point at the owning dialog before clicks arrive, since both branches
     * read the listener and call dismiss through it.
     */
    class ButtonClickListener implements View.OnClickListener {

        AskForShareDialog dialog;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_cancel:
                    if (dialog.buttonListener != null) {
                        dialog.buttonListener.onSkip();
                    }
                    dialog.dismiss();
                    break;
                case R.id.button_confirm:
                    if (dialog.buttonListener != null) {
                        dialog.buttonListener.onShare();
                    }
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public interface CustomButtonClickListener {
        public void onSkip();

        public void onShare();
        public void onDismissed();
    }

    /**
     * Unlike the button paths, this calls onDismissed without a null check, so a listener must be
     * set before the dialog can be cancelled.
     */
    @Override
    public void cancel(){
        super.cancel();
        buttonListener.onDismissed();
    }

}
