/*
 * Listens to the three-way merge started by ComicSaveHelper$3$1: success posts full progress and
 * lets the owning task remove its scratch files and report the output path, failure lets it clean
 * up and report an error.
 */
package com.raltanor.headportrait.acreategifs;

import VideoHandle.OnEditorListener;

import com.raltanor.utils.Print;

class ComicSaveHelper$3$1$1 implements OnEditorListener {
	final ComicSaveHelper$3$1 parent;

	ComicSaveHelper$3$1$1(ComicSaveHelper$3$1 parent){
		this.parent = parent;
	}

	@Override
	public void onProgress(float percent){
		Print.d("sqc", "ComicSaveHelper  onProgress: " + percent);
	}

	@Override
	public void onSuccess(){
		parent.task.postProgress(1.0f);
		parent.task.handleSuccess();
	}

	@Override
	public void onFailure(){
		Print.d("sqc", "ComicSaveHelper  onFailure: ");
		parent.task.handleFailure();
	}
}
