package com.raltanor.headportrait.emoticon.activity.comments;

class CommentClickListener6 implements Runnable{
    // Stores new_state as the current state of the given RecyclerViewUtil only when
    // StateGuard.checkState() is non-negative; returns 0 when the check fails.
    public static int applyState(Object stateChecker,int new_state){
        // Returns new_state on success, so a new_state of 0 is indistinguishable from a failed
        // check.
        return StateGuard.checkState() >= 0 ?
                ((RecyclerViewUtil)stateChecker).currentState = new_state : 0;
    }

    @Override
    public void run() {
    }

}
