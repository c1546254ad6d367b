/*
 * Holds one resource entry as public string fields: TypeUID, Name, and the icon and file download
 * paths.
 */
package com.raltanor.common.test.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class Item {
    public String TypeUID;
    public String Name;
    public String IconDownLoadPath;
    public String FileDownLoadPath;
}
