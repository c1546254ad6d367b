package com.raltanor.headportrait.ecommerce.im.customview;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The input bar of the chat between users: album and camera keys, the text field and the send
 * key. Keys do nothing while the bar is not clickable.
 */
public class UserSendMessageView extends LinearLayout {
    public interface CustomTextTipsClickListener {
        void sendText(String content);

        void openAlbum();

        void openCamera();

        void scrollToBottom();
    }

    protected final EditText editText;
    protected final Button sendButton;
    protected final ImageView albumButton;
    protected final ImageView cameraButton;
    protected boolean clickAble = true;
    private CustomTextTipsClickListener listener;

    public UserSendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        albumButton = addKey(android.R.drawable.ic_menu_gallery);
        cameraButton = addKey(android.R.drawable.ic_menu_camera);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        addView(sendButton);
        albumButton.setOnClickListener(v -> {
            if (clickAble && listener != null) listener.openAlbum();
        });
        cameraButton.setOnClickListener(v -> {
            if (clickAble && listener != null) listener.openCamera();
        });
        editText.setOnClickListener(v -> {
            if (listener != null) listener.scrollToBottom();
        });
        sendButton.setOnClickListener(v -> {
            // Nothing goes out for an empty field.
            if (clickAble && listener != null && getEditText().trim().length() > 0) listener.sendText(getEditText());
        });
    }

    protected ImageView addKey(int icon) {
        ImageView key = new ImageView(getContext());
        key.setImageResource(icon);
        addView(key);
        return key;
    }

    public void setOnItemClickListener(CustomTextTipsClickListener listener) {
        this.listener = listener;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
        editText.setEnabled(clickAble);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void clearInput() {
        editText.setText("");
    }

    public IBinder getEditTextToken() {
        return editText.getWindowToken();
    }
}
