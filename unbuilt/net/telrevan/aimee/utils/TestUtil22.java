/*
 * Asks the server for the current user's profile. When the nickname is exactly "test", it notifies
 * the listener and cancels the timer task and the timer.
 */
package net.telrevan.aimee.utils;

import android.content.Context;
import android.os.Handler;

import com.raltanor.networks.ServerErrorTypes;

import java.util.Timer;
import java.util.TimerTask;

import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.set.operators.UserInfoManager;

public class TestUtil22 {

    Context context;
    TestListener listener;
    TimerTask timerTask;
    Timer timer;
    Handler handler;

    public interface TestListener {
        void onMatched();
    }

    /**
     * 检测用户
     */
    final void checkTestUser() {
        RequestManage.Inst(context).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                // listener, timerTask and timer must be set before a successful reply arrives. The
                // listener is told before the cancels run, and a failed request is ignored.
                if ("test".equals(UserInfoManager.instance().getUserNicName())) {
                    listener.onMatched();
                    timerTask.cancel();
                    timer.cancel();
                }
            }

            @Override
            public void onFail(ServerErrorTypes message) {

            }
        });
    }

}
