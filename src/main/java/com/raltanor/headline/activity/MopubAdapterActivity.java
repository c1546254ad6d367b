/*
 * Loads the layout that holds the btn_mopub_reward_video and btn_mopub_full_video buttons and
 * registers a click listener on each of them. The activity keeps no state of its own and starts no
 * other screen.
 */
package com.raltanor.headline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltanor.headportrait.R;

public class MopubAdapterActivity extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tt_mopub_adapter);
        findViewById(R.id.btn_mopub_reward_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.btn_mopub_full_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
