/*
 * Wraps two server calls for original works, one that lists them and one that deletes one, each
 * sending a Token parameter and reporting back through an abstract callback. Each call builds a
 * parameter map, sends it through MCRequestClient with a 5000 timeout, and maps the response's
 * resultCode onto the callback.
 */
package com.raltanor.headportrait.album.theme;

import android.app.Activity;

import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 原创获取作品工具 */

public class OriginalUtils {
	/**
	 * Callers subclass these: fetching reports results, errors or a login prompt, and deleting
	 * reports completion or an error.
	 */
	public abstract static class OnCallback {
		public abstract void onSuccess10(List<ArtWork> works);
		public abstract void onError(ServerErrorTypes type);
		public abstract void onNeedLogin();
	}

	public abstract static class DeleteOnCallback {
		public abstract void onDeleted();
		public abstract void onError(ServerErrorTypes type);
	}

	public static void fetchOriginals(final Activity activity,String token, int offset, final OnCallback listener) {
		Map map = new HashMap<>();
		map.put("Token", token);
		// Offset is sent only when it is non-negative, and Count is always the fixed value
		// 1000000.
		if (offset >= 0) {
			map.put("Offset", "" + offset);
		}
		map.put("Count", "1000000");

		MCRequestClient.newBuilder()
				.url(NIConstants.get_artist_orginal_data)
				.addParasMap(map)
				.timeout(5000)
				.listener(new BaseReqListener<OriginalBean>() {
					@Override
					public void onSuccess(OriginalBean result) {
						handleResult(result);
					}

					@Override
					public void onFail(ServerErrorTypes errorTypes) {
						if (listener != null)
							listener.onError(errorTypes);
					}

					void handleResult(OriginalBean response) {
						// resultCode -100 goes to onNeedLogin, 0 passes the works list to
						// onSuccess10, and any other code becomes ERROR_DATA; network failures
						// pass their own error type instead.
						if (response.resultCode == -100) {
							listener.onNeedLogin();
						} else if (response.resultCode == 0) {
							if (listener != null)
								listener.onSuccess10(response.works);
						} else {
							if (listener != null) {
								listener.onError(ServerErrorTypes.ERROR_DATA);
							}
						}
					}
				})
				.build()
				.startRequest();
	}

	public static void deleteOriginal(final Activity activity, String token, int workId, final DeleteOnCallback listener) {
		Map map = new HashMap<>();
		map.put("Token", token);
		// The work id is sent as a decimal string along with the token.
		map.put("WorkId", "" + workId);

		MCRequestClient.newBuilder()
				.url(NIConstants.delete_artist_orginal_data)
				.addParasMap(map)
				.timeout(5000)
				.listener(new BaseReqListener<DeleteOriginal>() {
					@Override
					public void onSuccess(DeleteOriginal result) {
						handleResult(result);
					}

					@Override
					public void onFail(ServerErrorTypes errorTypes) {
						if (listener != null)
							listener.onError(errorTypes);
					}

					void handleResult(DeleteOriginal response) {
						// On -100 this starts the visitor login flow for MyOriginal with an empty
						// success callback, and the caller's listener receives neither onDeleted
						// nor onError.
						if (response.resultCode == -100) {
							VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.MyOriginal, new TargetPointLoginSuccessCallBack() {
								@Override
								public void success() {

								}
							});
						} else if (response.resultCode == 0) {
							if (listener != null)
								listener.onDeleted();
						} else {
							if (listener != null) {
								listener.onError(ServerErrorTypes.ERROR_DATA);
							}
						}
					}
				})
				.build()
				.startRequest();
	}
}
