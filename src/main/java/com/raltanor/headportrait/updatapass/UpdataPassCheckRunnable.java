package com.raltanor.headportrait.updatapass;

import com.raltanor.headportrait.set.request.AuthCodeRequest;

/** Mails a code to the account as the page opens; the page's handler hears whether it went. */
class UpdataPassCheckRunnable implements Runnable {
    private final UpdataPassCheckActivty activity;

    UpdataPassCheckRunnable(UpdataPassCheckActivty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startTime = System.currentTimeMillis();
        new AuthCodeRequest(activity.userName, AuthCodeRequest.typeUpdate, activity.userName).requestGetauthCode(0, info ->
                activity.handler.sendEmptyMessage(info != null && info.StatusCode == 16000 ? UpdataPassCheckHandler.CODE_SENT : UpdataPassCheckHandler.FAILED));
    }
}
