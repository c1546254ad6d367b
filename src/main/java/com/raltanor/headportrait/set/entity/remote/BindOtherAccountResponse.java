/*
 * Adds no fields to BaseBean; it only gives this response its own type.
 */
package com.raltanor.headportrait.set.entity.remote;

public class BindOtherAccountResponse extends BaseBean {
}
