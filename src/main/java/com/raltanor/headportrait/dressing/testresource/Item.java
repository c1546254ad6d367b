/*
 * Plain data record for one test resource: name, type UID and two download paths.
 */
package com.raltanor.headportrait.dressing.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class Item {
	public String Name;
	public String TypeUID;
	public String IconDownLoadPath;
	public String FileDownLoadPath;

}
