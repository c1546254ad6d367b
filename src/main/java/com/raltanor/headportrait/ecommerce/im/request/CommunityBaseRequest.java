package com.raltanor.headportrait.ecommerce.im.request;

import org.apache.http.impl.client.DefaultHttpClient;

public class CommunityBaseRequest {
	/**
	 * Closed after a delay by CommunityBaseRequest$1. May be null.
	 */
	protected DefaultHttpClient httpClient;
}
