/*
 * Static launchers for keyboard flows. Login goes through EmptyActivity after recording the target
 * flow in EntryJumpAppHelper, and payment starts PayAct4Keyboard for a result.
 */
package com.raltanor.keyboard.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanor.keyboard.activity.EmptyActivity;
import com.raltanor.keyboard.activity.PayAct4Keyboard;

public class KeyboardUIManager {
    public static void startLogin(Context context) {
        // The static flag is set before startActivity, so it is already in place when
        // EmptyActivity starts.
        EntryJumpAppHelper.jumpActivityType = EntryJumpAppHelper.EntryJumpActivityType.entryLogin;
        Intent intent = new Intent(context, EmptyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPayActivity(Activity activity){
        Intent intent=new Intent(activity, PayAct4Keyboard.class);
        // Request code 1232 tags the result, which PayAct4Keyboard sets to RESULT_OK with data = 1
        // on success.
        activity.startActivityForResult(intent,1232);
    }
}
