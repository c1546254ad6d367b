/*
 * Empty class with no fields or methods.
 */
package com.raltanor.headportrait.activities.adjust;


public class ResultBean {
}
