/*
 * Dialog with a title and three buttons that reports each choice to a CustomButtonClickListener.
 * The constructor stores the context, listener and type. onCreate loads the three_select_dialog
 * layout, finds the title and button views, and sets the exit-prompt strings when the type is
 * imExit. It then attaches one shared click listener to all three buttons. That listener reads
 * callbackListener from this dialog, calls the matching callback and dismisses, while cancel calls
 * onCancel.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class ThreeSelectDialog extends AlertDialog {

    public enum ThreeSelectDialogType {
        other,
        imExit
    }


    private Context context;
    private TextView titleText;
    private TextView topButton, midButton, downButton;
    private ThreeSelectDialogType dialogType;

    /**
     * Package-private so ThreeSelectDialogClickListener can read it; it may be null, and every use
     * checks for that first.
     */
    CustomButtonClickListener callbackListener;

    public ThreeSelectDialog(Context context, CustomButtonClickListener callbackListener, ThreeSelectDialogType dialogType) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.callbackListener = callbackListener;
        this.dialogType = dialogType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.three_select_dialog);

        titleText = (TextView) findViewById(R.id.three_select_dialog_text);
        topButton = (TextView) findViewById(R.id.btn_top);
        midButton = (TextView) findViewById(R.id.btn_mid);
        downButton = (TextView) findViewById(R.id.btn_down);


        // For the other type, the title and button texts stay as the layout sets them.
        if (dialogType == ThreeSelectDialogType.imExit) {
            titleText.setText(context.getResources().getString(R.string.im_conversion_showexit_title));
            topButton.setText(context.getResources().getString(R.string.im_conversion_showexit_top));
            midButton.setText(context.getResources().getString(R.string.im_conversion_showexit_mid));
            downButton.setText(context.getResources().getString(R.string.im_conversion_showexit_down));
        }

        topButton.setOnClickListener(buttonClickListener);
        midButton.setOnClickListener(buttonClickListener);
        downButton.setOnClickListener(buttonClickListener);


    }

    /**
     * Built when the object is created, before onCreate runs, and shared by all three buttons,
     * which it tells apart by view id.
     */
    View.OnClickListener buttonClickListener = new ThreeSelectDialogClickListener(this);

    @Override
    public void cancel() {
        super.cancel();
        if (callbackListener != null) {
            callbackListener.onCancel();
        }
    }

    public interface CustomButtonClickListener {
        void onTopClick();

        void onMidClick();

        void onDownClick();

        void onCancel();
    }
}
