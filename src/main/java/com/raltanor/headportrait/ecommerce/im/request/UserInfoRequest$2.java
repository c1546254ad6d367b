package com.raltanor.headportrait.ecommerce.im.request;

import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.CertifiedStatusResultBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

final class UserInfoRequest$2 extends BaseReqListener<CertifiedStatusResultBean> {
	UserInfoRequest.RequestUserListener val$listener;

	public void onSuccess(CertifiedStatusResultBean result) {
		onCertifiedStatus((CertifiedStatusResultBean) result);
	}

	@Override
	public void onFail(ServerErrorTypes errorType) {
		if (val$listener != null)
			val$listener.fail();
	}

	public void onCertifiedStatus(CertifiedStatusResultBean result) {
		if (val$listener != null) {
			// Success here means StatusCode 200, unlike fetchUserInfo, which checks for 0. Any
			// other code calls fail().
			if (result.StatusCode == 200)
				val$listener.success(result);
			else
				val$listener.fail();
		}
	}
}
