/*
 * Wraps one list of strings, which stays null until something assigns it.
 */
package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.util.ArrayList;

public class MyPraisedPostLst {
	public ArrayList<String> MyPraisedPostLst;
}
