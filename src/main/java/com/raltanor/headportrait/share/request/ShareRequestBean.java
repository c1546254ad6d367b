/*
 * Makes a RequestJsonBaseBean send its request as a binary upload: getListbean builds the JSON
 * parameter string and passes it, together with the stored image bytes, to a new
 * CommunityMutiBaseRequest. When no parameter string is produced, it reports ERROR_OTHER through
 * fail.
 */
package com.raltanor.headportrait.share.request;

import android.content.Context;

import com.raltanor.networks.RequestJsonBaseBean;
import com.raltanor.networks.ServerErrorTypes;

/**
 * 带二进制数据的上传请求
 * @param <T>
 * @param <E>
 */
public abstract class ShareRequestBean<T, E> extends
		RequestJsonBaseBean<T, E> {
	
	/**
	 * Image bytes appended after the JSON; they are set in the constructor and read when the
	 * request is sent.
	 */
	public UploadImageBean imageBean;

	public ShareRequestBean(Context cxt, Class<T> t, E e,String communityUrl,UploadImageBean shareBean) {
		super(cxt, t, e,communityUrl);
		imageBean = shareBean;
 	}
	
	@Override
	protected void getListbean(String url,int time_out) {
		String str = getstrRequestUrlParm();
		if (str != null) {
			ctRequest=new CommunityMutiBaseRequest();
			((CommunityMutiBaseRequest)ctRequest).upload(url, str, imageBean, resultListener,time_out);
		} else {
			fail(ServerErrorTypes.ERROR_OTHER);
		}
	}
}
