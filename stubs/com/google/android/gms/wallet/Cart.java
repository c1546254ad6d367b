// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// The short names a (newBuilder, build, setTotalPrice, addLineItem) and b (setCurrencyCode) are the ones callers use.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public class Cart {
    private String currencyCode;
    private String totalPrice;
    private final List<LineItem> lineItems = new ArrayList<>();

    public static Builder newBuilder() { return new Cart().new Builder(); }

    public static Builder a() { return newBuilder(); }

    public String getCurrencyCode() { return currencyCode; }

    public String getTotalPrice() { return totalPrice; }

    public List<LineItem> getLineItems() { return lineItems; }

    public class Builder {
        public Builder setCurrencyCode(String code) { currencyCode = code; return this; }

        public Builder setTotalPrice(String price) { totalPrice = price; return this; }

        public Builder addLineItem(LineItem item) { lineItems.add(item); return this; }

        public Cart build() { return Cart.this; }

        public Builder b(String code) { return setCurrencyCode(code); }

        public Builder a(String price) { return setTotalPrice(price); }

        public Builder a(LineItem item) { return addLineItem(item); }

        public Cart a() { return build(); }
    }
}
