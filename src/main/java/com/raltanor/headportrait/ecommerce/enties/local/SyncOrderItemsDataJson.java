/*
 * Pairs a CoreId with the list of OrderItem objects it carries.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.util.List;

public class SyncOrderItemsDataJson {
    public String CoreId;
    public List<OrderItem> OrderItem;
}
