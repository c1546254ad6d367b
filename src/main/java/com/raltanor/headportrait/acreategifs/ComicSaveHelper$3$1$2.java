/*
 * Relays the result of the GIF conversion run by ComicSaveHelper$3$1 to the owning task's
 * handleSuccess or handleFailure, ignoring progress.
 */
package com.raltanor.headportrait.acreategifs;

import VideoHandle.OnEditorListener;

class ComicSaveHelper$3$1$2 implements OnEditorListener {
	final ComicSaveHelper$3$1 parent;

	ComicSaveHelper$3$1$2(ComicSaveHelper$3$1 parent){
		this.parent = parent;
	}

	@Override
	public void onProgress(float percent){
	}

	@Override
	public void onSuccess(){
		parent.task.handleSuccess();
	}

	@Override
	public void onFailure(){
		parent.task.handleFailure();
	}
}
