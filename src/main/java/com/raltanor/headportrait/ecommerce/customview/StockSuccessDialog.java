/*
 * Shows the stock_success_dialog layout with a check action and a close icon; each reports to the
 * optional StockSuccessListener and then dismisses the dialog. Views are bound in onCreate, which
 * runs when the dialog is first shown.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class StockSuccessDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private TextView gotoCheckView;
    private ImageView closeView;

    public StockSuccessListener listener;

    public StockSuccessDialog(Context context, int theme, StockSuccessListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_success_dialog);

        gotoCheckView = (TextView) findViewById(R.id.goto_check);
        closeView = (ImageView) findViewById(R.id.stock_success_close);

        gotoCheckView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void cancel() {
        // Back press or an outside touch goes through cancel and does not call onClose; only the
        // close icon does.
        super.cancel();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_check:
                if (listener != null) {
                    listener.onGotoCheck();
                }
                this.dismiss();
                break;

            case R.id.stock_success_close:
                if (listener != null) {
                    listener.onClose();
                }
                this.dismiss();
                break;
        }
    }

    public interface StockSuccessListener {
        void onGotoCheck();

        void onClose();
    }

}
