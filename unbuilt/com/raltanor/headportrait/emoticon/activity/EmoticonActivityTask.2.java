package com.raltanor.headportrait.emoticon.activity;

public final class EmoticonActivityTask implements Runnable {

    @Override
    public final void run() {
        // Each run resolves target before argument from this instance, left to right.
        dispatch(TaskTargets.target(this),
                TaskArguments.argument(this));
    }
}
