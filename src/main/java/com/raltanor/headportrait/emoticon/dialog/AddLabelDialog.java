/*
 * Shows a bottom dialog where the user types a label, then hands the label to a listener. The
 * constructor builds the dialog at once; showDialog displays it and focuses the text field. Every
 * exit path (dismiss, cancel, the cancel text, a successful OK) dismisses the dialog and then sets
 * the field to null. Each instance can therefore be shown only once: any later showDialog call
 * does nothing.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;

public class AddLabelDialog {

    private BaseDialog dialog = null;

    private Activity activity;

    EditText editText;

    AddLabelDialogListerner listener;

    public interface AddLabelDialogListerner {
        void onLabelAdded(String lable);
    }

    public AddLabelDialog(Activity activity, AddLabelDialogListerner listener) {
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private AddLabelDialog initView() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTipsSlideBottomAutoShowKeyboard);
        dialog.setContentView(R.layout.addlabel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
                releaseDialog();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                releaseDialog();
            }
        });

        editText = (EditText) dialog.findViewById(R.id.et_content);
        TextView close = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                releaseDialog();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Past 20 characters the last character is removed, wherever the cursor was.
                // Setting the text runs this watcher again, so pasting 25 characters trims one per
                // pass, recursing through setText until 20 remain, where the check fails and the
                // recursion stops. The cursor is then moved to the end.
                if (content != null && content.length() > 20) { //限制长度
                    String newContent = content.substring(0, content.length() - 1);
                    editText.setText(newContent);
                    editText.setSelection(editText.getText().length());
                }

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty input leaves the dialog open and notifies no one. Any non-empty text, even
                // whitespace only, goes to the listener before the dialog closes.
                if (!TextUtils.isEmpty(content)){
                    listener.onLabelAdded(content);
                    dismissDialog();
                    releaseDialog();
                }
            }
        });

        return this;
    }

    public void releaseDialog() {
        dialog = null;
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                // Any exception thrown by dismiss is printed and swallowed, so callers never see
                // it.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog() {
        if (dialog != null) {
            // Showing is skipped when the dialog is already visible or the activity is finishing.
            // Focus is requested only after a show actually happens.
            if (!dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }
    }
}
