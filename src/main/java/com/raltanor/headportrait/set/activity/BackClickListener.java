package com.raltanor.headportrait.set.activity;

import android.view.View;

import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.networks.ServerErrorTypes;

/**
 * Back: an unchanged profile closes the editor; a changed one is saved first (nickname, gender
 * as the profile's "M" or "F", the birthday picked), and the handler closes it once saved.
 */
class BackClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    BackClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.modified) {
            activity.finish();
            return;
        }
        UserInfoBean bean = new UserInfoBean();
        bean.NickName = activity.nickname;
        bean.UserGender = activity.genderCode.isEmpty() ? null : activity.genderCode.toUpperCase();
        String[] birth = activity.birthText.getText().toString().split("-");
        if (birth.length == 3) {
            bean.Birthday_Year = birth[0];
            bean.Birthday_Month = birth[1];
            bean.Birthday_Day = birth[2];
        }
        RequestManage.Inst(activity).saveUserInfo(bean, new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes error) {
                activity.handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccse() {
                activity.handler.sendEmptyMessage(0);
            }
        });
    }
}
