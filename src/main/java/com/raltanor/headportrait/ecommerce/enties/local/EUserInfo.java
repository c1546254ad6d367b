/*
 * Groups a user's consignee list, notice phone number and invoice settings.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.util.List;

public class EUserInfo {

    public List<ConsigneeInfo> consigneeList;
    public String noticePhoneNumber;
    public InvoiceInfo invoiceInfo;

}
