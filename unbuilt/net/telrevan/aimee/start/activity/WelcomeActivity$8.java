/*
 * Saves the first entry of the welcome screen's head list and opens the gender dialog once every
 * requested permission is granted. A denial does nothing.
 */
package net.telrevan.aimee.start.activity;

import com.hjq.permissions.OnPermissionCallback;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

class WelcomeActivity$8 implements OnPermissionCallback {
    final WelcomeActivity activity;


    WelcomeActivity$8(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        // A partial grant is ignored, so the save runs only when all permissions were granted.
        if (allGranted) {
            WelcomeActivity welcomeActivity = this.activity;
            HeadInfoBean headInfoBean = (HeadInfoBean)welcomeActivity.headInfos.get(0);
            welcomeActivity.saveHeadAndShowDialog(headInfoBean);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean neverAsk) {
    }
}
