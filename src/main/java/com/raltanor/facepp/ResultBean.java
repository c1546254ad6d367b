/*
 * Declares an empty class in the facepp package with no members.
 */
package com.raltanor.facepp;

public class ResultBean {
}
