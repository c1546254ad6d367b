/*
 * Drives Braintree checkout for Android Pay, PayPal and card entry, each producing a payment nonce
 * handed to OnPaymentCallback.onResult with the order's pay number. Every entry point first calls
 * createCart on the UI thread. createCart replaces the shared static fragment, registers nonce,
 * error and cancel listeners on it, caches its GoogleApiClient and stores the cart. The Android
 * Pay flow comes in steps: payWithAndroidPay issues the masked wallet request, then
 * requestFullWallet and tokenizeFullWallet reuse the static cart, client and fragment, so they
 * depend on a prior payWithAndroidPay. Because this state is static, starting a new payment
 * overwrites the previous one's fragment and cart.
 */
package com.raltanor.headportrait.ecommerce.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.interfaces.TokenizationParametersListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.cardform.view.CardForm;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.Wallet;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayAndroidPayServerBean;

import java.util.Collection;

public class BrainTreePaymentServer {

    /**
     * Shared by all three flows and by the later full-wallet steps; reassigned on every createCart
     * call.
     */
    public static BraintreeFragment fragment;

    /**
     * Request codes passed with the masked wallet request (101) and the full wallet request (102).
     */
    public static int maskedWalletRequestCode = 101;

    public static int fullWalletRequestCode = 102;

    /**
     * Filled asynchronously by the getGoogleApiClient response in createCart; it stays null until
     * that response arrives, and requestFullWallet reads it.
     */
    public static GoogleApiClient googleApiClient;

    /**
     * Last cart built by createCart; requestFullWallet reuses it in the full wallet request.
     */
    private static Cart cart;

    /**
     * Returns the cart, or null once the failure has been reported through callback.onFailure when
     * the fragment cannot be created from the token. In that case no listeners are attached and
     * the stored cart keeps its old value.
     */
    private static Cart createCart(final Activity activity, final PrePayAndroidPayServerBean bean, final OnPaymentCallback callback) {
        try {
            fragment = BraintreeFragment.newInstance(activity, bean.BrainTreeToken);

            fragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    String nonce = paymentMethodNonce.getNonce();

                    // The nonce goes to onResult together with the bean's PayNumber; the base
                    // onResult does nothing, so a caller must override it to receive the nonce.
                    callback.onResult(nonce, bean.PayNumber);
                }
            });

            fragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    // Errors from any Braintree request on this fragment surface here as a failure
                    // carrying the exception message.
                    callback.onFailure(error.getMessage());
                }
            });

            fragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    callback.onCancel();
                }
            });

            fragment.getGoogleApiClient(new BraintreeResponseListener<GoogleApiClient>() {
                @Override
                public void onResponse(GoogleApiClient googleApiClient) {
                    setGoogleApiClient(googleApiClient);
                }

                public void setGoogleApiClient(GoogleApiClient googleApiClient) {
                    BrainTreePaymentServer.googleApiClient = googleApiClient;
                }
            });

            fragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    String nonce = paymentMethodNonce.getNonce();

                    callback.onResult(nonce, bean.PayNumber);
                }
            });

            // Built from the bean's currency code, PayAmount and one line item made from the
            // description and PayAmount.
            cart = Cart.a()
                    .b(bean.CurrencyIsoCode)
                    .a(bean.PayAmount)
                    .a(LineItem.a()
                            .e(bean.CurrencyIsoCode)
                            .a(bean.Description)
                            .b("1")
                            .c(bean.PayAmount)
                            .d(bean.PayAmount)
                            .a())
                    .a();

            return cart;

        } catch (InvalidArgumentException e) {
            callback.onFailure(e.getMessage());
            return null;
        }
    }

    public static void payWithAndroidPay(final Activity activity, final PrePayAndroidPayServerBean bean, final OnPaymentCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null means the failure was already reported, so the flow stops here.
                final Cart cart = createCart(activity, bean, callback);
                if (cart == null) {
                    return;
                }

                // Braintree supplies the tokenization parameters and allowed card networks, which
                // go into the masked wallet request with the bean's description, currency, amount
                // and the cart.
                AndroidPay.getTokenizationParameters(fragment, new TokenizationParametersListener() {
                    @Override
                    public void onResult(PaymentMethodTokenizationParameters parameters, Collection<Integer> allowedCardNetworks) {
                        final MaskedWalletRequest maskedWalletRequest = MaskedWalletRequest.a()
                                .a(parameters)
                                .b(allowedCardNetworks)
                                .c(bean.Description)
                                .b(bean.CurrencyIsoCode)
                                .a(bean.PayAmount)
                                .a(cart)
                                .a();

                        // The client is requested directly here, and the masked wallet request is
                        // launched with maskedWalletRequestCode.
                        fragment.getGoogleApiClient(new BraintreeResponseListener<GoogleApiClient>() {
                            @Override
                            public void onResponse(GoogleApiClient client) {
                                Wallet.b.a(client, maskedWalletRequest, maskedWalletRequestCode);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void payWithPayPal(final Activity activity, final PrePayAndroidPayServerBean bean, final OnPaymentCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (createCart(activity, bean, callback) == null) {
                    return;
                }

                // The PayPal nonce, error or cancel arrives through the listeners registered in
                // createCart.
                PayPal.authorizeAccount(fragment);
            }
        });
    }

    public static void payWithCreditCard(final Activity activity, final PrePayAndroidPayServerBean bean, final OnPaymentCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (createCart(activity, bean, callback) == null) {
                    return;
                }

                final Dialog dialog = new Dialog(activity);

                View contentView = LayoutInflater.from(activity).inflate(R.layout.e_payment_credit_card_dialog, null);

                final CardForm form = (CardForm) contentView.findViewById(R.id.card_form);
                // The label string is the form's action text; the builder below reads only the
                // number, expiry month and year, and CVV.
                form.setRequiredFields(activity, true, true, true, false, activity.getString(R.string.shop_order_payment_creditcard_purchase_btn));

                Button purchaseButton = (Button) contentView.findViewById(R.id.purchase_button);
                purchaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tokenize the entered card; the nonce arrives through the fragment's listener
                        CardBuilder cardBuilder = new CardBuilder()
                                .cardNumber(form.getCardNumber())
                                .expirationMonth(form.getExpirationMonth())
                                .expirationYear(form.getExpirationYear())
                                .cvv(form.getCvv());
                        // No nonce is returned here; the tokenized card comes back through the
                        // nonce listener from createCart, which calls callback.onResult.
                        Card.tokenize(fragment, cardBuilder);

                        // dismiss() does not fire the cancel listener, so submitting the card does
                        // not report onCancel.
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(contentView);
                dialog.setTitle(bean.Description);
                dialog.show();

                // Fires when the user cancels the dialog, for example with back, and reports
                // onCancel. It is set after show() but still covers any later cancellation.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                });
            }
        });
    }

    /**
     * Needs payWithAndroidPay to have run first so that cart and googleApiClient are set; the
     * price string is passed through as given.
     */
    public static void requestFullWallet(String googleTransactionId, String price) {
        FullWalletRequest fullWalletRequest = FullWalletRequest.a()
                .a(googleTransactionId)
                .b(price)
                .a(cart)
                .a();

        Wallet.b.a(googleApiClient, fullWalletRequest, fullWalletRequestCode);
    }

    public static void tokenizeFullWallet(final FullWallet fullWallet) {
        // The resulting nonce is not returned here; it arrives through the fragment's nonce
        // listener and reaches callback.onResult.
        AndroidPay.tokenize(fragment, fullWallet);
    }
}
