/*
 * Daily mission list response: status, description, a float Total and an Items list that starts
 * empty.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.util.ArrayList;

public class GetTaskJson {
	public String Description;
	public int StatusCode;
	public float Total;
	public ArrayList<GetTask> Items = new ArrayList<GetTask>();
}
