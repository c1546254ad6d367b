/*
 * Shows a two-choice popup whose two labels come from the constructor. Tapping either label closes
 * the dialog and then reports which one was tapped through Custom2ButtonLoginClickListener. The
 * layout is built and wired in onCreate, which runs on the first show, and a window animation
 * style is applied once the dialog is shown.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class TopicAdd2Dialog extends AlertDialog implements DialogInterface {
    private TextView mTextView1;
    private TextView mTextView2;

    private String firstText;
    private String secondText;

    public TopicAdd2Dialog(Context context) {
        super(context);
    }

    public TopicAdd2Dialog(Context context, int theme, Custom2ButtonLoginClickListener listener, String firstText, String secondText) {
        super(context, theme);
        this.customButtonClickListener = listener;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Views exist only after setContentView, so the lookups, texts and shared click handler must
     * follow it. setInit runs last and, being inside onCreate, replaces any dismiss or show
     * listener a caller set before the first show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_add2_dialog);

        mTextView1 = (TextView) findViewById(R.id.textView1);
        mTextView2 = (TextView) findViewById(R.id.textView2);

        mTextView1.setText(firstText);
        mTextView2.setText(secondText);

        mTextView1.setOnClickListener(myOnClickListener);
        mTextView2.setOnClickListener(myOnClickListener);
        setInit();
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView1:
                    // The dialog is dismissed before the callback fires, so with a null listener
                    // either choice still just closes it.
                    dismiss();
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickFirst();
                    }
                    break;
                case R.id.textView2:
                    dismiss();
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickSecond();
                    }
                    break;
            }
        }
    };

    /**
     * The explicit null initializer runs before the constructor body, so the listener passed to
     * the constructor is kept; setOnClickItemListener can replace it later.
     */
    private Custom2ButtonLoginClickListener customButtonClickListener = null;

    public interface Custom2ButtonLoginClickListener {
        void onClickFirst();

        void onClickSecond();
    }

    private void setInit() {
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                TopicAdd2Dialog.this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setOnClickItemListener(Custom2ButtonLoginClickListener listener) {
        this.customButtonClickListener = listener;
    }


}
