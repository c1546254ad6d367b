/*
 * Confirmation dialog built from the confirm_unbind_dialog layout with an unbind button and a
 * dismiss button. onCreate inflates the layout, shows the stored message and attaches the shared
 * click listener to both buttons. ButtonClickListener routes each click by view id. The dismiss
 * button calls onKeep and the unbind button calls onConfirm, and either one then closes the
 * dialog. The CustomButtonLoginClickListener is optional and is skipped when null.
 */
package com.raltanor.headportrait.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;

public class AskForCancelBindDialog extends AlertDialog {

    private TextView messageView;
    private TextView unbindButton;
    private TextView keepButton;
    /**
     * Text for messageView; it is read only in onCreate, so it must be set before the dialog is
     * created.
     */
    private String message;
    CustomButtonLoginClickListener buttonListener;

    Context context;

    protected AskForCancelBindDialog(Context context){
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_unbind_dialog);
        messageView = (TextView)findViewById(R.id.dailog_text);
        unbindButton = (TextView)findViewById(R.id.unbind_button);
        keepButton = (TextView)findViewById(R.id.dismiss_button);
        context = getContext();
        ButtonClickListener listener = new ButtonClickListener();
        listener.dialog = this;
        clickListener = listener;
        unbindButton.setOnClickListener(clickListener);
        keepButton.setOnClickListener(clickListener);

        messageView.setText(message);
    }

    View.OnClickListener clickListener;

    /**
     * Its dialog field supplies both the listener and the dismiss target, so it must be assigned
     * before any click arrives.
     */
    class ButtonClickListener implements View.OnClickListener {

        AskForCancelBindDialog dialog;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            new Intent(dialog.context,
                    CameraActivity.class).putExtra("ischeckCamera", true);
            switch (id) {
                case R.id.dismiss_button:
                    if(dialog.buttonListener!=null)dialog.buttonListener.onKeep();
                    dialog.dismiss();
                    break;
                case R.id.unbind_button:
                    if (dialog.buttonListener != null) {
                        dialog.buttonListener.onConfirm();
                    }
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public interface CustomButtonLoginClickListener{
        public void onKeep();
        public void onConfirm();
    }
}
