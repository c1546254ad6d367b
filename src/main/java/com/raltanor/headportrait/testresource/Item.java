/*
 * Plain data holder of four public string fields, marked NotProguard, with no methods.
 */
package com.raltanor.headportrait.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class Item {
    public String TypeUID;
    public String IconDownLoadPath;
    public String FileDownLoadPath;
    public String Name;
}
