// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// The short names callers use: a (newBuilder, build, setDescription), b (setQuantity), c (setUnitPrice),
// d (setTotalPrice), e (setCurrencyCode).
package com.google.android.gms.wallet;

public class LineItem {
    private String description;
    private String quantity;
    private String unitPrice;
    private String totalPrice;
    private String currencyCode;

    public static Builder newBuilder() { return new LineItem().new Builder(); }

    public static Builder a() { return newBuilder(); }

    public String getDescription() { return description; }

    public String getQuantity() { return quantity; }

    public String getUnitPrice() { return unitPrice; }

    public String getTotalPrice() { return totalPrice; }

    public String getCurrencyCode() { return currencyCode; }

    public class Builder {
        public Builder setDescription(String value) { description = value; return this; }

        public Builder setQuantity(String value) { quantity = value; return this; }

        public Builder setUnitPrice(String value) { unitPrice = value; return this; }

        public Builder setTotalPrice(String value) { totalPrice = value; return this; }

        public Builder setCurrencyCode(String value) { currencyCode = value; return this; }

        public LineItem build() { return LineItem.this; }

        public Builder a(String value) { return setDescription(value); }

        public Builder b(String value) { return setQuantity(value); }

        public Builder c(String value) { return setUnitPrice(value); }

        public Builder d(String value) { return setTotalPrice(value); }

        public Builder e(String value) { return setCurrencyCode(value); }

        public LineItem a() { return build(); }
    }
}
