/*
 * Builds a user profile from a JSON object by copying known keys into public fields, and keeps the
 * object's JSON text for toString.
 */
package com.raltanor.weixinutil.entities;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXUserInfo {

    /**
     * 普通用户的标识
     */
    public String openId;

    /**
     * 普通用户昵称
     */
    public String nickname;

    /**
     * 普通用户性别
     */
    public int sex;

    /**
     * 普通用户个人资料填写的省份
     */
    public String province;

    /**
     * 普通用户个人资料填写的城市
     */
    public String city;

    /**
     * 国家
     */
    public String country;

    /**
     * 用户头像
     */
    public String headImgUrl;

    /**
     * 用户特权信息，取自 json 数组
     */
    public String[] privilege;

    /**
     * 用户统一标识
     */
    public String unionId;

    /**
     * Set only by fromJson, so toString returns null for an instance created any other way.
     */
    private String jsonText;

    public static WXUserInfo fromJson(JSONObject json) {
        WXUserInfo info = new WXUserInfo();
        try {
            // Read in its own try block, so a missing or non-string "unionid" leaves unionId null
            // without stopping the other fields.
            info.unionId = json.getString("unionid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fields are read in order and the first missing or mistyped key ends this block, leaving
        // the later fields null or 0; for example, if "sex" is absent, openId and nickname are set
        // but province, city, country and headImgUrl stay null.
        try {
            info.openId = json.getString("openid");
            info.nickname = json.getString("nickname");
            info.sex = json.getInt("sex");
            info.province = json.getString("province");
            info.city = json.getString("city");
            info.country = json.getString("country");
            info.headImgUrl = json.getString("headimgurl");

            // The array is optional; if an element cannot be read, that slot and every slot after
            // it stay null.
            if(json.has("privilege")) {
                try {
                    JSONArray ia = json.getJSONArray("privilege");
                    int size = ia.length();
                    info.privilege = new String[size];

                    for (int i = 0; i < size; i++) {
                        info.privilege[i] = ia.getString(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.jsonText = json.toString(); //保存原有json字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public String toString() {
        return jsonText;
    }
}
