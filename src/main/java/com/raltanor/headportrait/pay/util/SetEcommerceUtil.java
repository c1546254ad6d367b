/*
 * Declares a public class whose only member is the implicit default constructor.
 */
package com.raltanor.headportrait.pay.util;

public class SetEcommerceUtil {
}
