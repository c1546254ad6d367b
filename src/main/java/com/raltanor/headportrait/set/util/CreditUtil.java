/*
 * Wraps three credit server requests: a balance query, a credit payment and a credit-list fetch.
 * Each is built with MCRequestClient from a string parameter map and reports through the shared
 * OnListener. A failing status code is reported as ServerErrorTypes.ERROR_DATA.
 */
package com.raltanor.headportrait.set.util;

import android.app.Activity;
import android.content.Context;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.payments.WeixinPaymentServer;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.remote.QueryCreditRespBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class CreditUtil {

	/**
	 * Sends the user token and a fixed currency type. On success it reports availableBalance from
	 * the first data entry. A null response, a non-zero status or an empty data list gives
	 * ERROR_DATA. The listener is used without a null check.
	 */
	public static void getCreditRequest(Context context, final OnListener listener) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", UserInfoManager.instance().getUserToken());
		paramsMap.put("currencyType", "1");
		MCRequestClient.newBuilder()
				.url(NIConstants.query_credit)
				.addParasMap(paramsMap)
				.listener(new BaseReqListener<QueryCreditRespBean>() {
					@Override
					public void onFail(ServerErrorTypes type) {
						listener.onFail(type);
					}

					@Override
					public void onSuccess(QueryCreditRespBean entity) {
						if (entity == null || entity.StatusCode != 0 || entity.data.isEmpty()) {
							listener.onFail(ServerErrorTypes.ERROR_DATA);
							return;
						}
						listener.onSuccess(entity.data.get(0).availableBalance);
					}
				})
				.build().startRequest();
	}

	/**
	 * Pays an order with credits, sending the amount, order number, client IP, a fixed pay type
	 * and a currency unit. Status zero calls onSuccess(null), since no balance comes back. The
	 * listener may be null.
	 */
	public static void creditPayBack(Context context, String applyCredit, String orderNo, final OnListener listener) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", UserInfoManager.instance().getUserToken());
		paramsMap.put("Payable", applyCredit);
		paramsMap.put("PayType", "5");
		paramsMap.put("ClientIp", WeixinPaymentServer.getLocalIpAddress());
		paramsMap.put("OrderInfo", orderNo);
		paramsMap.put("CurrencyUnit", "MMC");
		MCRequestClient.newBuilder()
				.url(NIConstants.credit_pay_back)
				.addParasMap(paramsMap)
				.listener(new BaseReqListener<ServerBaseBean>() {
					@Override
					public void onFail(ServerErrorTypes type) {
						if (listener != null) {
							listener.onFail(type);
						}
					}
					@Override
					public void onSuccess(ServerBaseBean entity) {
						if (entity.StatusCode != 0) {
							if (listener != null) {
								listener.onFail(ServerErrorTypes.ERROR_DATA);
							}
							return;
						}
						if (listener != null) {
							listener.onSuccess(null);
						}
					}
				})
				.build().startRequest();
	}

	/**
	 * Any status of zero or more counts as success and passes the whole bean on. A negative status
	 * reports ERROR_DATA, then hides the loading indicator and shows the network-busy notice on
	 * the UI thread; the Activity is needed for runOnUiThread.
	 */
	public static void creditList(final Activity context, final OnListener listener) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "credit");
		MCRequestClient.newBuilder()
				.url(NIConstants.get_credits_list)
				.addParasMap(paramsMap)
				.listener(new BaseReqListener<GetCreditsListRespBean>() {
					@Override
					public void onFail(ServerErrorTypes type) {
						listener.onFail(type);
					}

					@Override
					public void onSuccess(final GetCreditsListRespBean entity) {
						if (entity.StatusCode >= 0) {
							listener.onCreditsListSuccess(entity);

						} else {
							listener.onFail(ServerErrorTypes.ERROR_DATA);
							context.runOnUiThread(new Runnable() {
								@Override public void run() {

									UIUtil.GetInstance().hideLoading();
									UIUtil.showNetworkBusy();
								}
							});
						}
					}
				})
				.build().startRequest();
	}

	/**
	 * Shared callback: onFail must be implemented, while both success hooks default to doing
	 * nothing, so callers override only the one their request uses.
	 */
	public static abstract class OnListener {

		public abstract void onFail(ServerErrorTypes type);

		public void onSuccess(BigDecimal creditNumber) {
		}

		public void onCreditsListSuccess(GetCreditsListRespBean bean) {
		}
	}

}
