/*
 * Declares an empty type with no fields, constructors or methods.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

public class ConversationOrderListBean {
}
