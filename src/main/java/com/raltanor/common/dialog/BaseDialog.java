/*
 * A Dialog that adds a Print.d log line under the "sqc" tag after the framework handles state
 * restore, start and stop. After each show() it passes itself to
 * BaseActivity.UpdateDialogStatusBar.
 */
package com.raltanor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.utils.Print;

//显示时同步更新状态栏的通用dialog
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Print.d("sqc", "BaseDialog  onRestoreInstanceState: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Print.d("sqc", "BaseDialog  onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Print.d("sqc", "BaseDialog  onStop: ");

    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so the dialog's window has already been created and added
        // when the dialog is handed over.
        BaseActivity.UpdateDialogStatusBar(this);

    }
}
