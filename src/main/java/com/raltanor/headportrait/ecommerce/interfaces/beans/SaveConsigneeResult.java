/*
 * Holds one ConsigneeInfo field only, without BaseResult's code or message.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;

public class SaveConsigneeResult {

    public ConsigneeInfo consignee;


}
