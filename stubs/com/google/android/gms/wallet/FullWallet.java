// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// The paid wallet with its payment token (never produced here).
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class FullWallet implements Parcelable {
    private final String googleTransactionId;
    private final String email;
    private final PaymentMethodToken paymentMethodToken;

    public FullWallet(String googleTransactionId, String email, PaymentMethodToken paymentMethodToken) {
        this.googleTransactionId = googleTransactionId;
        this.email = email;
        this.paymentMethodToken = paymentMethodToken;
    }

    public String getGoogleTransactionId() { return googleTransactionId; }

    public String getEmail() { return email; }

    public String[] getPaymentDescriptions() { return new String[0]; }

    public PaymentMethodToken getPaymentMethodToken() { return paymentMethodToken; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(email);
        dest.writeString(paymentMethodToken == null ? null : paymentMethodToken.getToken());
    }

    public static final Creator<FullWallet> CREATOR = new Creator<FullWallet>() {
        @Override
        public FullWallet createFromParcel(Parcel in) {
            String id = in.readString();
            String email = in.readString();
            String token = in.readString();
            return new FullWallet(id, email, token == null ? null : new PaymentMethodToken(token));
        }

        @Override
        public FullWallet[] newArray(int size) { return new FullWallet[size]; }
    };
}
