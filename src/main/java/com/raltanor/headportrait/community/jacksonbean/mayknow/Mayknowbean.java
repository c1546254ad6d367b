/*
 * Response holding the suggested-user list, which starts empty, with a description and a status
 * code.
 */
package com.raltanor.headportrait.community.jacksonbean.mayknow;

import java.util.ArrayList;
import java.util.List;

public class Mayknowbean {
	public List<MayKnowUsers> MayKnowUsers = new ArrayList<MayKnowUsers>();
	public String Description;
	public int StatusCode;

	/**
	 * Status code value that means success.
	 */
	public static int statusSuccess = 0;

}
