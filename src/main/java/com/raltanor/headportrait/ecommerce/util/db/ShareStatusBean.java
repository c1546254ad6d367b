/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.raltanor.headportrait.ecommerce.util.db;

public class ShareStatusBean {
}
