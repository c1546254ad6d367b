/*
 * Serializable integer point; FaceInfoUtil reads face key points as lists of these.
 */
package com.raltanor.renders.local;

import java.io.Serializable;

public class CPoint implements Serializable{
	private static final long serialVersionUID = 1L;
	public int x;
	public int y;
	public CPoint(){};
}
