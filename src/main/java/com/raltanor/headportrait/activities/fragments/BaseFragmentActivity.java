package com.raltanor.headportrait.activities.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.MyContextWrapper;

/**
 * The base of the older screens that host fragments (the comic editor, the album, the
 * community), as BaseActivity is for the others: the app's language and the open activities list.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, InitAppLanguage.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashApplicationLike.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplicationLike.getInstance().removeActivity(this);
    }
}
