/*
 * Groups a product's SKU variants with the sell properties used to pick them; both lists start
 * empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 子产品
 */
public class SkuGroup {
    public List<SkuProduct> SkuProduct = new ArrayList<>();
    public List<SellProp> SellProps = new ArrayList<>();
}
