package com.raltanor.headportrait.emoticon.activity.socialsacts

class SocialActTask : Runnable {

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
