// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
package com.google.android.gms.wallet;

public class PaymentMethodToken {
    private final String token;

    public PaymentMethodToken(String token) { this.token = token; }

    public String getToken() { return token; }
}
