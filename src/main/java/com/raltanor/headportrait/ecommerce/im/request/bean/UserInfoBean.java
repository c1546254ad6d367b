/*
 * Holds a status code, a description and a Profiles list that starts empty.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.util.ArrayList;

public class UserInfoBean {
	public String Description;
	public int StatusCode;
	public ArrayList<Profiles> Profiles = new ArrayList<>();
}
