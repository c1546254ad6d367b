/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.raltanor.headportrait.utils;

public class BaseJson {
}
