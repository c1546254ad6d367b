/*
 * Adds no fields, so it carries only BaseResult's resultCode and message.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

public class GetPreCommitOrderResult extends BaseResult {
}
