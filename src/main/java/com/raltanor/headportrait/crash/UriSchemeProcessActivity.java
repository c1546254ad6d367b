/*
 * Opens the app's launcher activity and then closes itself, showing a splash layout in the
 * meantime.
 */
package com.raltanor.headportrait.crash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltanor.headportrait.R;

public class UriSchemeProcessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppThemeScheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        final Intent goTo = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Copies the flags of the intent that opened this activity, so the launcher activity
        // starts with the same task behaviour.
        goTo.setFlags(getIntent().getFlags());
        startActivity(goTo);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onNewIntent(final Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing on the first resume keeps this activity off the back stack once the launcher
        // activity has been started.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
