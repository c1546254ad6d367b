/*
 * Maps request names to service URLs and relative paths to download URLs. Each URL is read from
 * SharedPreferencesManager under a fixed key, then replaced by a fixed test address when
 * Util.isTestServer is set.
 */
package com.raltanor.headportrait.beanmall.request;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class BeanRequestUtil {

	/**
	 * Asset type names; allType joins modou and pic with a comma.
	 */
	public static final String modou = "modou";
	public static final String pic = "pic";
	public static final String allType = "modou,pic";

	public static final String Discount = "Discount";
	public static final String Lapse = "Lapse";
	public static final String LimitFree = "LimitFree";

	// 获取所有套系
	public static String getAllPicUrl = "getAllPicUrl";

	// 获取用户资产
	public static String getAllAssetUrl = "getAllAssetUrl";

	// 购买套系
	public static String purchasedUrl = "purchasedUrl";

	// 每日任务提交
	public static String SubmitMission = "SubmitMission";
	// 每日任务获取
	public static String GetMission = "GetDailyMission";
	// 获取价格信息
	public static String RegisterPriceAndBeanNum = "RegisterPriceAndBeanNum";

	/**
	 * re_name is compared with == against the name fields, so only those same String objects, or
	 * equal literals the JVM interns to them, select a branch; any other name returns an empty
	 * string.
	 */
	public static String getUri(String re_name) {
		SharedPreferencesManager preferencesUtil = SharedPreferencesManager
				.getInstance();
		String result = "";
		if (re_name == getAllAssetUrl) {
			result = preferencesUtil.getString2("getAllAssetUrl");
			if (Util.isTestServer) {
				result = "http://203.0.113.10:58000/asset/GetWebservice.ashx";
			}
		} else if (re_name == purchasedUrl) {
			result = preferencesUtil.getString2("purchasedUrl");
			if (Util.isTestServer) {
				result = "http://203.0.113.10:56000/products/BuyWebservice.ashx";
			}
		} else if (re_name == getAllPicUrl) {
			result = preferencesUtil.getString2("getAllPicUrl");
			if (Util.isTestServer) {
				result = "http://203.0.113.10:56000/products/GetWebservice.ashx";
			}
		} else if (re_name == SubmitMission) {
		result = preferencesUtil.getString2("SubmitMission");
		if (Util.isTestServer) {
			result = "http://203.0.113.10:57000/MissionV2/SubmitMission.ashx";
			}
		} else if (re_name == GetMission) {
			// The GetMission field holds the text GetDailyMission, but the preference key read
			// here is GetMission.
			result = preferencesUtil.getString2("GetMission");
			if (Util.isTestServer) {
				result = "http://203.0.113.10:57000/MissionV2/GetMission.ashx";
			}
		} else if (re_name == RegisterPriceAndBeanNum) {
			result = preferencesUtil.getString2("RegisterPriceAndBeanNum");
			if (Util.isTestServer) {
				result = "http://203.0.113.10:56000/products/GetProAndModouWebservice.ashx";
			}
		}

		return result;
	}

	/**
	 * @param path
	 *            相对路径
	 * @return 绝对路径
	 */
	public static String getDownloadUrlStr(String path) {
		SharedPreferencesManager preferencesUtil = SharedPreferencesManager
				.getInstance();
		// The two strings are joined with no separator, so the stored root and the path must agree
		// on the slash: a root of "r/" plus "a.png" gives "r/a.png".
		String rootUrl = preferencesUtil.getString2("oss_root_urlStr");
		return rootUrl + path;
	}
}
