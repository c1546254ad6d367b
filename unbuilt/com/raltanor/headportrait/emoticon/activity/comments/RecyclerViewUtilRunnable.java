package com.raltanor.headportrait.emoticon.activity.comments;

class RecyclerViewUtilRunnable implements Runnable
{

    final RecyclerViewUtil owner;

    RecyclerViewUtilRunnable(RecyclerViewUtil recyclerviewutil){
        owner = recyclerviewutil;
    }

    // Returns the enclosing RecyclerViewUtil of the given runnable, or null when the count is positive.
    public static RecyclerViewUtil getOwner(Object recyclerviewutilrunnable){
        // The cast runs only when the count is at most zero, so a non-runnable argument throws
        // only then.
        return Counter.count() <= 0 ? ((RecyclerViewUtilRunnable) recyclerviewutilrunnable).owner : null;
    }

    @Override
    public void run() {
    }
}
