/*
 * Response record holding a status code, a description and a list of Items.
 */
package com.raltanor.headportrait.dressing.testresource;

import com.raltanor.headportrait.utils.NotProguard;

import java.util.ArrayList;

@NotProguard
public class RequestTestBean {
	public int StatusCode;
	public String Description;
	public ArrayList<Item> list =null;
}
