/*
 * Reads a friend's id, name and picture URL once from a JSON object through fromJson.
 */
package com.raltanor.mshare.facebook.bean;

import com.raltanor.mshare.facebook.Utils;

import org.json.JSONObject;

/**
 * 用户好友
 */
public class FriendItem {
	private String id;
	private String name;
	private String pictureUrl;

	private FriendItem(JSONObject jsonObject) {
		id = Utils.getString(jsonObject, "id");
		name = Utils.getString(jsonObject, "name");
		// picture+data+url
		JSONObject json = Utils.getJsonObject(jsonObject, "picture");
		// The URL sits two levels down, under picture and then data, and each level is fetched
		// from the object returned by the step before.
		json = Utils.getJsonObject(json, "data");
		pictureUrl = Utils.getString(json, "url");
	}

	public static FriendItem fromJson(JSONObject json) {
		return new FriendItem(json);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

}
