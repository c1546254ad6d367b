// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// The short names callers use: a (newBuilder, build, setGoogleTransactionId, setCart), b (setMerchantTransactionId).
package com.google.android.gms.wallet;

public class FullWalletRequest {
    private String googleTransactionId;
    private String merchantTransactionId;
    private Cart cart;

    public static Builder newBuilder() { return new FullWalletRequest().new Builder(); }

    public static Builder a() { return newBuilder(); }

    public String getGoogleTransactionId() { return googleTransactionId; }

    public String getMerchantTransactionId() { return merchantTransactionId; }

    public Cart getCart() { return cart; }

    public class Builder {
        public Builder setGoogleTransactionId(String id) { googleTransactionId = id; return this; }

        public Builder setMerchantTransactionId(String id) { merchantTransactionId = id; return this; }

        public Builder setCart(Cart value) { cart = value; return this; }

        public FullWalletRequest build() { return FullWalletRequest.this; }

        public Builder a(String id) { return setGoogleTransactionId(id); }

        public Builder b(String id) { return setMerchantTransactionId(id); }

        public Builder a(Cart value) { return setCart(value); }

        public FullWalletRequest a() { return build(); }
    }
}
