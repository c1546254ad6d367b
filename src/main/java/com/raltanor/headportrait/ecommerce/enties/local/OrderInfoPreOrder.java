/*
 * Order subclass in the PRE_ORDER state that adds needNoticeType, a NoticeTypes value that starts
 * null.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoPreOrder extends BaseOrderInfo {
	
	public enum NoticeTypes{
		NO_PROBLEM,CONSIGNEE,DELIVERY,PAYMENT,INVOICE
	}
	
	public OrderInfoPreOrder() {
		state = OrderState.PRE_ORDER;
	}
	
	public NoticeTypes needNoticeType;

}
