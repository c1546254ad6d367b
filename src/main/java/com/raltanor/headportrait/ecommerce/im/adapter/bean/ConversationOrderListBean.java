/*
 * Empty bean type with no fields or methods, so it carries no data.
 */
package com.raltanor.headportrait.ecommerce.im.adapter.bean;

public class ConversationOrderListBean{
}
