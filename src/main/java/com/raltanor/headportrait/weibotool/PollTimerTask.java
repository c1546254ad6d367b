package com.raltanor.headportrait.weibotool;

import java.util.TimerTask;

/**
 * Each tick asks the handler to check the page's progress (on the main thread).
 */
final class PollTimerTask extends TimerTask {
    private final OAuthActivity activity;

    PollTimerTask(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.handler != null) activity.handler.sendEmptyMessage(AuthHandler.POLL);
    }
}
