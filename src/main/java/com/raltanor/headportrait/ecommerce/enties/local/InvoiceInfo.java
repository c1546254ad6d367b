/*
 * Invoice choice made of a type, a title and content; a new instance defaults to NO_INVOICE.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class InvoiceInfo {
	public enum InvoiceType {
		NO_INVOICE,PAPER_INVOICE,E_INVOICE
	}
	public InvoiceType iInvoiceType = InvoiceType.NO_INVOICE;
	public String iInvoiceTitle;
	public String iInvoiceContent;
}
