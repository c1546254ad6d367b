package com.raltanor.headportrait.emoticon.activity.comments

// Text-send listener created by showInputMsg; it holds its enclosing activity.

// Gives back the enclosing activity of the given listener, or null when the guard state is positive.
fun outerOf(o: Any?): CommentListActivity? {
    // Throws for a null or non-InputMsgListener argument unless the guard state is positive.
    return if (GuardCheck.state() <= 0) (o as InputMsgListener).activity else null
}

fun InputMsgListener.dismiss() {}
