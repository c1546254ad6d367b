package com.raltanor.headportrait.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an input to at most maxLength characters: longer text is cut back and the prompt shown.
 * Each edit is then handed to the callback.
 */
public class TextWatcherListener implements TextWatcher {

    public interface TextCallBackListener {
        void onTextUpdated(Editable s);
    }

    private final EditText editText;
    private final int maxLength;
    private final String prompt;
    private final TextCallBackListener callBackListener;

    public TextWatcherListener(EditText editText, int maxLength, String prompt, TextCallBackListener callBackListener) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.prompt = prompt;
        this.callBackListener = callBackListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            editText.setSelection(maxLength);
            new SystemBlackToast(editText.getContext(), prompt);
        }
        if (callBackListener != null) {
            callBackListener.onTextUpdated(s);
        }
    }
}
