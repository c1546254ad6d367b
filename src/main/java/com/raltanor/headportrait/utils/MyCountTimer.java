/*
 * A CountDownTimer whose ticks do nothing and whose finish calls the subclass's onCountFinished;
 * the no-argument constructor makes a zero-length timer.
 */
package com.raltanor.headportrait.utils;

import android.os.CountDownTimer;

public abstract  class MyCountTimer extends CountDownTimer {

    protected MyCountTimer() {
        super(0, 0);
    }

    protected MyCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        onCountFinished();
    }

    abstract public  void onCountFinished();
}
