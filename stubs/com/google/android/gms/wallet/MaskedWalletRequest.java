// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// The short names callers use: a (newBuilder, build, setPaymentMethodTokenizationParameters, setEstimatedTotalPrice,
// setCart), b (addAllowedCardNetworks, setCurrencyCode), c (setMerchantName).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaskedWalletRequest {
    private PaymentMethodTokenizationParameters tokenizationParameters;
    private final List<Integer> allowedCardNetworks = new ArrayList<>();
    private String merchantName;
    private String currencyCode;
    private String estimatedTotalPrice;
    private Cart cart;

    public static Builder newBuilder() { return new MaskedWalletRequest().new Builder(); }

    public static Builder a() { return newBuilder(); }

    public String getEstimatedTotalPrice() { return estimatedTotalPrice; }

    public String getCurrencyCode() { return currencyCode; }

    public Cart getCart() { return cart; }

    public class Builder {
        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) { tokenizationParameters = parameters; return this; }

        public Builder addAllowedCardNetworks(Collection<Integer> networks) { allowedCardNetworks.addAll(networks); return this; }

        public Builder addAllowedCountrySpecificationsForShipping(Collection<?> countries) { return this; }

        public Builder setMerchantName(String name) { merchantName = name; return this; }

        public Builder setCurrencyCode(String code) { currencyCode = code; return this; }

        public Builder setEstimatedTotalPrice(String price) { estimatedTotalPrice = price; return this; }

        public Builder setCart(Cart value) { cart = value; return this; }

        public Builder setPhoneNumberRequired(boolean required) { return this; }

        public Builder setShippingAddressRequired(boolean required) { return this; }

        public MaskedWalletRequest build() { return MaskedWalletRequest.this; }

        public Builder a(PaymentMethodTokenizationParameters parameters) { return setPaymentMethodTokenizationParameters(parameters); }

        public Builder b(Collection<Integer> networks) { return addAllowedCardNetworks(networks); }

        public Builder c(String name) { return setMerchantName(name); }

        public Builder b(String code) { return setCurrencyCode(code); }

        public Builder a(String price) { return setEstimatedTotalPrice(price); }

        public Builder a(Cart value) { return setCart(value); }

        public MaskedWalletRequest a() { return build(); }
    }
}
