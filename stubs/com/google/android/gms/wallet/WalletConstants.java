// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
    public static final String EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET";
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
}
