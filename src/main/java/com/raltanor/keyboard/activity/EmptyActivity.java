/*
 * An activity without a title bar that calls enter on a new PopUpSelectGenderDialog, passing
 * itself, and then finishes at once.
 */
package com.raltanor.keyboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.raltanor.headportrait.start.PopUpSelectGenderDialog;

/**
 * 自定义键盘事件响应
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is added, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        PopUpSelectGenderDialog itemPicker = new PopUpSelectGenderDialog();
        itemPicker.enter(EmptyActivity.this, false, false, null);
        finish();
    }
}
