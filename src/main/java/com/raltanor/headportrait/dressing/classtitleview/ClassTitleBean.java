/*
 * Plain data for one title row: display text, tip flag, id and state flags.
 */
package com.raltanor.headportrait.dressing.classtitleview;

public class ClassTitleBean {
	public int id;
	public boolean locked;
	public boolean hidden;
	public boolean selectable;

	public String text;
	public boolean showTip;
}
