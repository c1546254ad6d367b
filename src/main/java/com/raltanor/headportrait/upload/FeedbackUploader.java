package com.raltanor.headportrait.upload;

import android.content.Context;

import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Sends a suggestion to the feedback service (RequestManage.AddUserFeedback): its text, the
 * signed-in user and the contact the user left, with the app, version and device in front of the
 * text.
 */
public class FeedbackUploader {
	public interface Callback {
		void onUploaded(boolean success);
	}

	private final FeedbackRequest request;
	private Callback callback;

	public FeedbackUploader(FeedbackRequest request) {
		this.request = request;
	}

	public FeedbackUploader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	public void upload(Context context) {
		String content = "[" + request.appName + " " + request.versionName + "(" + request.versionCode + ") " + request.model + " Android "
				+ request.osVersion + " " + request.networkType + " " + request.networkOperator + " " + request.deviceId + "] " + request.content;
		RequestManage.Inst(context).AddUserFeedback(content, UserInfoManager.instance().getUserIntId(), "", request.contact, new BaseReqListener<SSBaseBeans>() {
			@Override
			public void onSuccess(SSBaseBeans resp) {
				if (callback != null) {
					callback.onUploaded(true);
				}
			}

			@Override
			public void onFail(ServerErrorTypes error) {
				if (callback != null) {
					callback.onUploaded(false);
				}
			}
		});
	}
}
