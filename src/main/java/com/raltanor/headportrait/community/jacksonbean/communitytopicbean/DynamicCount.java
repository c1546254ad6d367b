/*
 * Holds a count with a status code and description; the int fields read zero when never set.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

public class DynamicCount {
	public int Count;
	public int StatusCode;
	public String Description;
}
