/*
 * Serializable image entry with a list of integer Version values and a list of string Path values,
 * both starting empty.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageJson implements Serializable {
	public static final long serialVersionUID = 1L;
	public List<Integer> Version = new ArrayList<Integer>();
	public List<String> Path = new ArrayList<String>();
}
