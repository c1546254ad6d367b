package com.raltanor.headportrait.set.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestUtil;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * Request 工具类
 */

public class RequestUtil {
    final public static int pass_short = 6;
    final public static int pass_long = 20;
    final public static int user_short = 6;
    final public static int user_long = 40;

    /**
     * compress and deCompress compare with ==. Pass these fields or the same literal; an equal
     * string built at run time takes the uncompressed path.
     */
    public static String typeAES = "11";
    public static String typeXIAOLEI = "00";

    final public static int emailFormatType = 0;
    final public static int phoneFormatType = 1;

    // Names of the account services in the URL config; getUri gives their addresses.
    public static final String codeUrl = "GetCodeWebService";
    public static final String phoneCodeUrl = "GetPhoneCodeWebService";
    public static final String checkCodeUrl = "CheckCodeWebService";
    public static final String checkPhoneCodeUrl = "CheckPhoneCodeWebService";
    public static final String CheckTelNumberIsBind = "CheckTelNumberIsBind";
    public static final String CheckEmailIsBind = "CheckEmailIsBind";
    public static final String UserDetailEditUrl = "update_head_url";
    public static final String user_detail_edit_url_v2 = "user_detail_edit_url_v2";
    public static final String activeUrl = "ActiveWebService";
    public static final String addsuggest = "addsuggest";

    /**
     * The address of a service of the URL config, as AllJsonURLParser stored it; null before the
     * config is read.
     */
    public static String getUri(String name) {
        return SharedPreferencesManager.getInstance().getString(name);
    }

    public static String getMD5(String text) {
        try {
            return BaseRequestUtil.getMD5(text);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static UserInfoBean getUserInfo() {
        return UserInfoManager.instance().getUserInfo();
    }

    /**
     * Stores a profile that a service sent back as the signed-in user's, keeping the session
     * (token and login type) of the stored one.
     */
    public static void saveUserInfo(UserInfoBean info) {
        UserInfoBean old = getUserInfo();
        if (old != null) {
            info.token = old.token;
            info.LoginFrom = old.LoginFrom;
        }
        UserInfoManager.instance().saveUserInfo(info);
    }

    /**
     * Reads a service's reply into a UserInfoBean; compressed replies go through deCompress first.
     */
    public static UserInfoBean useInputStreamToByte(InputStream inputStream, boolean compressed) {
        byte[] bytes = Util.readStreamToBytes(inputStream);
        if (compressed) {
            return parseJson(bytes);
        }
        try {
            return parse(new String(bytes, "utf-8"), UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String createSendJson(LoginSendBean sendBean) {
        return com.raltanor.utils.Util.toJSONString(sendBean);
    }

    /**
     * True when a nickname holds characters other than Chinese, letters, digits and underscores.
     */
    public static boolean limitSpecificChar(String name) {
        return !name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
    }

    /**
     * 数据签名，压缩
     *
     * @param content      要处理的json字符串
     * @param compressType 压缩类型
     * @return
     * @throws UnsupportedEncodingException
     */
    public static byte[] compress(String content, String compressType) throws UnsupportedEncodingException {

        String SIGN = getMD5(content);
        // Appends the first half of the signature. Example: "abcdef" becomes "abcdefabc".
        SIGN += SIGN.substring(0, SIGN.length() / 2);
        String Content = content + "&SIGN=" + SIGN;
        if (compressType == typeXIAOLEI) {
            return com.raltanor.utils.Util.compress(Content.getBytes(("UTF-8")));
        }
        return Content.getBytes(("UTF-8"));
    }

    public static byte[] deCompress(byte[] content, String complessType) throws UnsupportedEncodingException {
        if (complessType == typeXIAOLEI) {
            // Under typeXIAOLEI, null or empty input gives null. Other types return the input
            // unchanged.
            if (content != null && content.length > 0) {
                content = com.raltanor.utils.Util.decompressBytes(content);
            } else {
                content = null;
            }

        }
        return content;
    }

    /**
     * 把json字符串实体化成特定对象
     *
     * @param json  数据
     * @param clazz 对象
     * @return
     * @throws Exception
     */
    public static UserInfoBean parse(String json, Class<UserInfoBean> clazz)
            throws Exception {
        return com.raltanor.utils.Util.parseObject(json, clazz);
    }

    public static UserInfoBean parseJson(byte[] context) {
        // On any exception, including null input, null is returned rather than an empty bean.
        UserInfoBean bean = null;
        try {
            byte[] responsebyte = deCompress(context, typeXIAOLEI);
            // The response body is read as UTF-8.
            String json = new String(responsebyte, "utf-8");
            Print.i("request", "requestjson", "" + json);
            bean = parse(json, UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 格式化 UserInfoBean 实体类
     *
     * @param bean 用户信息
     * @return
     */
    public static String createJson(UserInfoBean bean) {
        // Returns null if serialization throws.
        String json = null;
        try {
            // 用户信息
            json = com.raltanor.utils.Util.toJSONString(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 随机生成6位数字
     *
     * @return String
     */
    public static String getRandomSixPass() {
        SecureRandom rad = new SecureRandom();
        // nextDouble is in [0,1), so the result is in [100000, 1000000): always six digits with no
        // leading zero. Example: 0.5 gives 5.5 × 100000 = 550000.
        double pass = (1 + rad.nextDouble() * 9) * 100000;
        return (int) pass + "";
    }

    /**
     * 手机号码（验证手机号码）
     *
     * @param fPhone
     * @return
     */
    public static boolean phoneFormat(String fPhone) {
        // Null gives false. Patterns.PHONE accepts loose formats such as spaces, dashes and a
        // leading plus.
        if (fPhone == null)

            return false;

        return Patterns.PHONE.matcher(fPhone).matches();
    }

    /**
     * 手机号码（验证手机号码）
     *
     * @param fPhone
     * @return
     */
    public static boolean phoneFormatAddress(String fPhone) {
        // Same check as phoneFormat.
        if (fPhone == null)

            return false;

        return Patterns.PHONE.matcher(fPhone).matches();
    }

    /**
     * 验证邮箱
     *
     * @param email
     * @return
     */
    public static boolean emailFormat(String email) {
        if (email == null)

            return false;

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 根据区号判断是否是国内用户
     *
     * @param TelCode 例如  +86
     * @return
     */
    public static boolean isChinaTelCode(String TelCode) {
        // Only the exact text "+86" matches. "86" without the plus sign gives false.
        if (TextUtils.isEmpty(TelCode)) return false;
        return TelCode.equalsIgnoreCase("+86");
    }

}
