/*
 * Holds the activity that TencentShareActivity$1 uses to show share results.
 */
package com.raltanor.headportrait.qq.qqshare;

import android.app.Activity;

public class TencentShareActivity {
    Activity activity;

}
