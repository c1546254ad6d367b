/*
 * Shows a dialog built from the stock_failed_dialog layout, with two title lines and three
 * actions. The constructor holds the texts until onCreate, which runs when the dialog is first
 * shown, and they replace the layout's texts only when non-empty. Each action calls the matching
 * StockFailedListener method, if a listener is set, and then dismisses the dialog.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class StockFailedDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private TextView title1View;
    private TextView title2View;
    private TextView whatIsMagicStudioView;
    private TextView abandonStockView;
    private TextView gotoBindView;

    private String title1Text;
    private String title2Text;
    private String bindText;

    /**
     * Public and may be null; every callback checks it before use.
     */
    public StockFailedListener listener;

    public StockFailedDialog(Context context, int theme, String title1, String title2, String bindText, StockFailedListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;

        this.title1Text = title1;
        this.title2Text = title2;
        this.bindText = bindText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_failed_dialog);

        title1View = (TextView) findViewById(R.id.stock_failed_dialog_title1);
        title2View = (TextView) findViewById(R.id.stock_failed_dialog_title2);
        abandonStockView = (TextView) findViewById(R.id.abandon_stock);
        whatIsMagicStudioView = (TextView) findViewById(R.id.what_is_magic_studio);
        gotoBindView = (TextView) findViewById(R.id.goto_bind);

        // A null or empty string leaves the layout's own text in place.
        if (null != title1Text && !TextUtils.isEmpty(title1Text)) {
            title1View.setText(title1Text);
        }

        if (null != title2Text && !TextUtils.isEmpty(title2Text)) {
            title2View.setText(title2Text);
        }

        if (null != bindText && !TextUtils.isEmpty(bindText)) {
            gotoBindView.setText(bindText);
        }

        whatIsMagicStudioView.setOnClickListener(this);
        abandonStockView.setOnClickListener(this);
        gotoBindView.setOnClickListener(this);
    }

    @Override
    public void cancel() {
        // dismiss is called again after the framework's cancel handling; neither step notifies the
        // listener.
        super.cancel();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.what_is_magic_studio:
                if (listener != null) {
                    listener.onWhatIsMagicStudioClick();
                }
                this.dismiss();
                break;

            case R.id.abandon_stock:
                if (listener != null) {
                    listener.onAbandonStockClick();
                }
                this.dismiss();
                break;

            case R.id.goto_bind:
                if (listener != null) {
                    listener.onGotoBindClick();
                }
                this.dismiss();
                break;

        }
    }

    public interface StockFailedListener {
        void onWhatIsMagicStudioClick();

        void onAbandonStockClick();

        void onGotoBindClick();
    }
}
