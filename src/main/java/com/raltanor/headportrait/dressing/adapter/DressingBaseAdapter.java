/*
 * An empty class with no fields or methods of its own.
 */
package com.raltanor.headportrait.dressing.adapter;

public class DressingBaseAdapter {
}
