/*
 * Holds a dressing type number together with its normal and selected icon IDs.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.bean;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public class DressingTypeBean {
    public int type;
    public int iconID;
    public int iconSelectID;
}
