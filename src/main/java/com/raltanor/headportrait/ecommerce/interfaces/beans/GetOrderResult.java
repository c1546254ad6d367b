package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;

import java.util.List;

/**
 * totalCount and the orders list are separate fields, so the two can differ.
 */
public class GetOrderResult extends BaseResult {

    public int totalCount;
    /** Where the next page of orders starts, as the server reports it. */
    public int offset;
    public List<BaseOrderInfo> orders;

}
