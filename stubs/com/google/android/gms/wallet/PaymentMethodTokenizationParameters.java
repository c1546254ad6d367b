// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
package com.google.android.gms.wallet;

import android.os.Bundle;

public class PaymentMethodTokenizationParameters {
    private int tokenizationType;
    private final Bundle parameters = new Bundle();

    public static Builder newBuilder() { return new PaymentMethodTokenizationParameters().new Builder(); }

    public int getPaymentMethodTokenizationType() { return tokenizationType; }

    public Bundle getParameters() { return parameters; }

    public class Builder {
        public Builder setPaymentMethodTokenizationType(int type) { tokenizationType = type; return this; }

        public Builder addParameter(String name, String value) { parameters.putString(name, value); return this; }

        public PaymentMethodTokenizationParameters build() { return PaymentMethodTokenizationParameters.this; }
    }
}
