package com.raltanor.headportrait.album;

import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplication;

/**
 * The first share to WeChat unlocks the mystical background package (the caller sets the flag
 * that the warehouse reads); this tells the user.
 */
public class MysticalUnlocker {

    public void unlock() {
        Toast.makeText(CrashApplication.appContext, R.string.portfolio_mystical_unlocked, Toast.LENGTH_LONG).show();
    }
}
