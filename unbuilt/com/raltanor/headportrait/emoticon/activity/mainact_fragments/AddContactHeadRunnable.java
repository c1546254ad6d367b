package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

/**
 * Holds no fields; whatever it works on comes from RunnableArguments.
 */
public final class AddContactHeadRunnable implements Runnable{
	
	@Override
	public final void run() {
		// Hands this runnable and the value resolved for it to the dispatcher
		RunnableDispatcher.dispatch(this,
				RunnableArguments.argumentOf(this));
	}

}
