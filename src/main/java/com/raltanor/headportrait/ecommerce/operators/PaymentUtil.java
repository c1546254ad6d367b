/*
 * Submits a product order to the payment endpoint and reports the outcome through an abstract
 * callback. requestPayment passes a null coupon to requestPaymentFrom, which builds the request
 * parameters and starts the request. When productNum is 102, it adds an anonymous token for
 * logged-out users and render data that carries the cartoon code. A response with status -100 logs
 * the user out without calling back. A null or other non-zero response reports ERROR_DATA, and
 * status zero reports onOrderSubmitted.
 */
package com.raltanor.headportrait.ecommerce.operators;

import android.app.Activity;
import android.text.TextUtils;

import com.raltanor.headportrait.ecommerce.enties.remote.RenderData;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class PaymentUtil {

	public static void requestPayment(final Activity activity, final String productId, int productNum, String cartoonCode, String from, final OnCallback onCallback) {
		requestPaymentFrom(activity, productId, productNum, cartoonCode, null, from, onCallback);
	}

	public static void requestPaymentFrom(final Activity activity, final String productId, int productNum, String cartoonCode, String couponCode, String from, final OnCallback onCallback) {
		Map<String, String> map = new HashMap<>();
		// Concatenating with "" turns a null productId into the text "null" rather than leaving
		// the parameter out.
		map.put("ProductId", productId + "");
		// The count is always sent as "1". productNum is only compared with 102 and never sent.
		map.put("ProductCount", "1");
		if (productNum == 102) {
			if (!UserInfoManager.isLogin()) {
				map.put("Token", "anonymous_token");
			}
		}
		if (productNum == 102) {
			// Exactly one render entry is sent, holding the cartoon code and an empty DataUid,
			// serialised as a JSON array.
			RenderData clsRenderData = new RenderData();
			clsRenderData.CartoonCode = cartoonCode;
			clsRenderData.DataUid = "";
			RenderData[] clsRenderDatas = new RenderData[1];
			clsRenderDatas[0] = clsRenderData;
			map.put("RenderData", Util.toJSONString(clsRenderDatas));
		}
		if (couponCode != null) {
			map.put("CouponCode", couponCode);
		}
		// A null or empty origin leaves OrderFrom out of the request.
		if (from != null && !TextUtils.isEmpty(from)) {
			map.put("OrderFrom", from);
		}
		MCRequestClient.newBuilder().url(NIConstants.e_product_payment).addParasMap(map).listener(new BaseReqListener<SubmitVirtualOrderResponse>() {
			@Override
			public void onSuccess(SubmitVirtualOrderResponse o) {
				handleOrder((SubmitVirtualOrderResponse) o);
			}

			@Override
			public void onFail(ServerErrorTypes serverErrorTypes) {
				if (onCallback != null) onCallback.onError(serverErrorTypes);
			}

			public void handleOrder(SubmitVirtualOrderResponse response) {
				// Status -100 is checked first and ends handling after logout, so onCallback
				// receives nothing in that case.
				if (response != null && response.StatusCode == -100) {
					LogOutManager.getInstance().logOut(activity);
					return;
				}
				if (response == null || response.StatusCode != 0) {
					if (onCallback != null) onCallback.onError(ServerErrorTypes.ERROR_DATA);
				} else {
					if (onCallback != null) onCallback.onOrderSubmitted(response);
				}
			}
		}).build().startRequest();
	}

	/**
	 * Subclasses must handle errors. onOrderSubmitted does nothing unless overridden, so a caller
	 * that needs the order response has to override it.
	 */
	abstract public static class OnCallback {

		abstract public void onError(ServerErrorTypes errType);

		public void onOrderSubmitted(SubmitVirtualOrderResponse response) {

		}
	}

}
