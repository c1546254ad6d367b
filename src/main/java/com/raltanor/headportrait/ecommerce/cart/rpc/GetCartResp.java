/*
 * Cart response holding the cart id, country, bargain total, currency and its entries, built on
 * ServerBaseBean.
 */
package com.raltanor.headportrait.ecommerce.cart.rpc;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.utils.NotProguard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@NotProguard
public class GetCartResp extends ServerBaseBean{

    public int CartId;

    public String CountryCode;

    public BigDecimal BargainTotal;

    public String CurrencyUnit;

    public List<CartItem> CartItems;

    public GetCartResp(){
        // Starts as an empty list, so CartItems is non-null unless it is later replaced with null.
        CartItems = new ArrayList<CartItem>();
    }

}
