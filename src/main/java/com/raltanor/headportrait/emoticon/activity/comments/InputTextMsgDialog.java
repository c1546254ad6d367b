package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.raltanor.headportrait.R;

/**
 * The comment input: an edit line with the given hint and a send button. Sending hands the text to
 * the OnTextSendListener and closes the dialog.
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private final EditText messageTextView;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, String headUrl, String hint, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        messageTextView = findViewById(R.id.et_input_message);
        messageTextView.setHint(hint);
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(v -> sendText());
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            }
            return false;
        });
        setOnDismissListener(d -> {
            if (mOnTextSendListener != null) mOnTextSendListener.dismiss();
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    void sendText() {
        String msg = messageTextView.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) return;
        if (mOnTextSendListener != null) mOnTextSendListener.onTextSend(msg);
        messageTextView.setText("");
        dismiss();
    }

    public abstract static class OnTextSendListener {
        public abstract void onTextSend(String msg);

        public abstract void dismiss();
    }
}
