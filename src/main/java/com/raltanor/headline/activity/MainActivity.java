/*
 * Entry screen that shows over the lock screen, turns the display on and wires its buttons either
 * to start another activity or to show a toast. bindActivityButton is the shared helper that maps
 * one button id to one activity class.
 */
package com.raltanor.headline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.raltanor.headline.utils.TToast;
import com.raltanor.headportrait.R;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window appear above the keyguard and wake the screen when the
        // activity starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_tt_main);

        TextView tvVersionCode = (TextView) findViewById(R.id.tv_version);

        bindActivityButton(R.id.btn_mian_reward, RewardVideoActivity.class);
        bindActivityButton(R.id.btn_google, AdapterGoogleMainActivity.class);
        //Privacy
        findViewById(R.id.btn_privacy_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.btn_get_gdrp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TToast.show(MainActivity.this, "gdrp value : ", Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * The listener captures activityClass, so each click starts a fresh instance of that class. An
     * id missing from the layout makes findViewById return null, and setOnClickListener then
     * throws.
     */
    private void bindActivityButton(@IdRes int btnId, final Class activityClass) {
        View btnBanner = findViewById(btnId);
        btnBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, activityClass));
            }
        });
    }
}
