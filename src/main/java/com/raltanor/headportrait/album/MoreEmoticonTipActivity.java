package com.raltanor.headportrait.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raltanor.headportrait.R;

/**
 * Opened from the album's "more emoticons" tile: tells where more emoticons are made; a tap
 * closes it.
 */
public class MoreEmoticonTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_emoticon_tip);
        findViewById(R.id.more_emoticon_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
