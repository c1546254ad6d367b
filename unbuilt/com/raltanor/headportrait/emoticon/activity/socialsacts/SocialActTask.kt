package com.raltanor.headportrait.emoticon.activity.socialsacts

import kotlin.jvm.internal.Ref


// Runnable task that carries a social detail activity, a shared counter, two flags and a text value.
class SocialActTask(val socialDetailAct: SocialDetailAct, val counter: Ref.IntRef, val isEnable: Boolean, val isVisible: Boolean, val text: String) : Runnable {
    // Hands the values read from this task on to the dispatcher.
    override fun run() {
        // All five values are read first to fifth, each before dispatch is called.
        SocialActDispatcher.dispatch(
            TaskFirstArgument.get(this),
            TaskSecondArgument.get(this),
            TaskThirdArgument.get(this),
            TaskFourthArgument.get(this),
            TaskFifthArgument.get(this)
        )
    }
}
