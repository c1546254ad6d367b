package com.raltanor.cache;

class MainActivityTest$1$2$1 implements Runnable {
    final MainActivityTest$1$2 callback;

    MainActivityTest$1$2$1(MainActivityTest$1$2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new Thread(this.callback.task.activity.worker).start();
    }
}
