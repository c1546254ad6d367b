/*
 * Declares an empty class with no fields or methods.
 */
package com.raltanor.headportrait.data.entities;

public class BaseTreeBean {
}
