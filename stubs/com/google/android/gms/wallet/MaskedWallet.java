// Stand-in for Google Wallet (com.google.android.gms.wallet, the Android Pay API that braintree 2.6.2 links against),
// which no registry serves. Payment services are not rebuilt: Android Pay is never ready and no wallet is loaded,
// so a payment through it is never made (unpaid).
// The wallet a user picked (never produced here). b and c are the short names callers use for
// getGoogleTransactionId and getMerchantTransactionId.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class MaskedWallet implements Parcelable {
    private final String googleTransactionId;
    private final String merchantTransactionId;

    public MaskedWallet(String googleTransactionId, String merchantTransactionId) {
        this.googleTransactionId = googleTransactionId;
        this.merchantTransactionId = merchantTransactionId;
    }

    public String getGoogleTransactionId() { return googleTransactionId; }

    public String getMerchantTransactionId() { return merchantTransactionId; }

    public String b() { return getGoogleTransactionId(); }

    public String c() { return getMerchantTransactionId(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel in) { return new MaskedWallet(in.readString(), in.readString()); }

        @Override
        public MaskedWallet[] newArray(int size) { return new MaskedWallet[size]; }
    };
}
