package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;

import java.util.List;

/**
 * totalCount and the orders list are separate fields, so the two can differ.
 */
public class GetOrderResult extends BaseResult {

    public int totalCount;
    public List<BaseOrderInfo> orders;

}
