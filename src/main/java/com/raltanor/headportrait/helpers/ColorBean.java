/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.raltanor.headportrait.helpers;

public class ColorBean {
}
