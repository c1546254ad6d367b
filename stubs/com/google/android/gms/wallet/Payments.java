// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// Android Pay is never ready here, and loading a wallet starts nothing, so no wallet result ever arrives.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class Payments {
    public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(new BooleanResult(Status.RESULT_SUCCESS, false));
    }

    public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {}

    public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {}

    public void changeMaskedWallet(GoogleApiClient client, String googleTransactionId, String merchantTransactionId, int requestCode) {}

    public void a(GoogleApiClient client, MaskedWalletRequest request, int requestCode) { loadMaskedWallet(client, request, requestCode); }

    public void a(GoogleApiClient client, FullWalletRequest request, int requestCode) { loadFullWallet(client, request, requestCode); }
}
