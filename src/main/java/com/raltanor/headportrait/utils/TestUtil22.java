/*
 * Polls the server's user info and tells a TestListener once the logged-in nickname is "test".
 * RefreshTask posts to handler, and RefreshHandler then calls checkTestUser. On a match the
 * listener is notified, and refreshTask and refreshTimer are cancelled.
 */
package com.raltanor.headportrait.utils;

import android.content.Context;
import android.os.Handler;

import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;

import java.util.Timer;
import java.util.TimerTask;

public class TestUtil22 {

    Context context;
    TestListener listener;

    Timer refreshTimer;
    TimerTask refreshTask;

    Handler handler;


    final void checkTestUser(){
        RequestManage.Inst(context).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes types) {

            }

            @Override
            public void onSuccse() {
                String userName = UserInfoManager.instance().getUserNicName();
                // The comparison is exact and case-sensitive. Other nicknames, like failures,
                // leave the timer running for the next poll.
                if (!"test".equals(userName)) return;
                listener.onTestUserReady();
                refreshTask.cancel();
                refreshTimer.cancel();
            }
        });
    }



    public interface TestListener{
        void onTestUserReady();
    }
}
