/*
 * Holds a Vector of CartoonPart objects for package-level access.
 */
package com.raltanor.cartoonme;

import java.util.Vector;

/**
 * 卡通引擎使用，这个类意义是收集CartoonParts。
 */
class CartoonPartList {
	Vector<CartoonPart> parts = new Vector<CartoonPart>();
}
