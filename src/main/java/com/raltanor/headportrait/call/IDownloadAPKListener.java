/*
 * Reports a download's outcome: the finished file, or failure.
 */
package com.raltanor.headportrait.call;

import java.io.File;

public interface IDownloadAPKListener {
	void onDownloadComplete(File file);

	void onDownloadFailed();
}
