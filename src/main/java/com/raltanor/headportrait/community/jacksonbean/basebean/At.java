package com.raltanor.headportrait.community.jacksonbean.basebean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user that a comment replies to.
 */
public class At implements Serializable {
	private static final long serialVersionUID = 1L;
	public String uid;
	public String nickname;

	public static At readValue(String value) throws JSONException {
		At at = new At();
		JSONObject json = new JSONObject(value);
		at.uid = json.optString("uid");
		at.nickname = json.optString("nickname");
		return at;
	}
}
