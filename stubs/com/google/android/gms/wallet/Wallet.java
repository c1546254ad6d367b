// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// b is the short name callers use for Payments.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;

public final class Wallet {
    public static final Payments Payments = new Payments();
    public static final Payments b = Payments;
    public static final Api<WalletOptions> API = new Api<>("Wallet.API", new Api.AbstractClientBuilder<Api.Client, WalletOptions>() {}, new Api.ClientKey<>());

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {
        private int environment;
        private int theme;

        public int getEnvironment() { return environment; }

        public int getTheme() { return theme; }

        public static final class Builder {
            private final WalletOptions options = new WalletOptions();

            public Builder setEnvironment(int environment) { options.environment = environment; return this; }

            public Builder setTheme(int theme) { options.theme = theme; return this; }

            public WalletOptions build() { return options; }
        }
    }
}
