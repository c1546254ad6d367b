/*
 * Shows a three-option dialog from the im_three_select_dialog layout and turns button taps and
 * cancels into calls on a CustomButtonClickListener. The buttons are looked up and labelled in
 * onCreate, after the layout is set. Taps go through ThreeSelectDialogClickListener, which reports
 * the tap and dismisses the dialog, and cancels go through the overridden cancel.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * A three-button dialog whose texts depend on type. Only imExit sets texts here; other keeps the
 * layout's own strings. All buttons share clickListener, which reports to listener.
 */
public class ThreeSelectDialog extends AlertDialog {

    /**
     * ThreeSelectDialogClickListener reads this field directly, so it has package access. It may
     * be null for taps but not for cancel.
     */
    CustomButtonClickListener listener;
    View.OnClickListener clickListener;
    private Context context;
    private ThreeSelectDialogType type;

    private TextView titleText;
    private TextView topButton;
    private TextView midButton;
    private TextView bottomButton;

    /**
     * The click listener is created once, here, so it already exists when onCreate attaches it.
     */
    protected ThreeSelectDialog(Context context, CustomButtonClickListener listener, ThreeSelectDialogType type) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.clickListener = new ThreeSelectDialogClickListener(this);
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the layout that was
     * set.
     */
    private void initView() {
        titleText = (TextView) this.findViewById(R.id.three_select_dialog_text);
        topButton = (TextView) this.findViewById(R.id.btn_top);
        midButton = (TextView) this.findViewById(R.id.btn_mid);
        bottomButton = (TextView) this.findViewById(R.id.btn_down);

        if (type == ThreeSelectDialogType.imExit) {
            titleText.setText(context.getResources().getString(R.string.im_conversion_showexit_title));
            topButton.setText(context.getResources().getString(R.string.im_conversion_showexit_top));
            midButton.setText(context.getResources().getString(R.string.im_conversion_showexit_mid));
            bottomButton.setText(context.getResources().getString(R.string.im_conversion_showexit_down));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_three_select_dialog);
        initView();
        // Listeners are attached after initView because the button fields are null until it runs.
        topButton.setOnClickListener(clickListener);
        midButton.setOnClickListener(clickListener);
        bottomButton.setOnClickListener(clickListener);
    }

    public interface CustomButtonClickListener {

        void onTopClick();

        void onMidClick();

        void onBottomClick();

        void onDismiss();
    }

    /**
     * Cancel calls, such as the back key on a cancelable dialog, reach onDismiss here. Button taps
     * call dismiss instead, which does not pass through this method.
     */
    @Override
    public void cancel() {
        super.cancel();
        listener.onDismiss();
    }

    public enum ThreeSelectDialogType {
        //其他
        other,
        //客服退出
        imExit
    }

}
