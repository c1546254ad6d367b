/*
 * Payment platforms an order can use; OrderInfoPrePay stores one in payPlat.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public enum PaymentPlat {
	WeiXinPay, Alipay, AndroidPay, PayPal, CreditCard,CmbPay,PaymentWall,GooglePlay
}
