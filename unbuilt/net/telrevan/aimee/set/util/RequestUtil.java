/*
 * Builds and reads user-info request payloads and checks login input. compress appends an
 * MD5-based SIGN field to the JSON and, for typeXIAOLEI, compresses the bytes. parseJson reverses
 * this by decompressing, decoding UTF-8 and parsing into UserInfoBean. The validators check email
 * and phone shapes with Android's Patterns and detect the +86 code; a generator returns a
 * six-digit numeric password.
 */
package net.telrevan.aimee.set.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.raltanor.utils.Print;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.utils.Util;

public class RequestUtil {
    public static final int pass_short = 6;
    public static final int pass_long = 20;
    public static final int user_short = 6;
    public static final int user_long = 40;
    /**
     * Payload type tags for compress and deCompress. They are compared with ==, so callers must
     * pass these fields themselves; an equal string built at runtime takes the uncompressed
     * branch.
     */
    public static String typeXIAOLEI = "00";
    public static String typeAES = "11";
    public static final int emailFormatType = 0;
    public static final int phoneFormatType = 1;

    /**
     * 压缩信息，并加上SIGN验证
     */
    public static byte[] compress(String json, String type) throws UnsupportedEncodingException {


        String md5Single = Util.getMD5(json);
        // The signature is the digest followed by its first half, so a 32-character digest gives a
        // 48-character signature.
        String md5Double = md5Single + md5Single.substring(0, md5Single.length() / 2);
        // The signature is appended after the JSON text as an &SIGN= field, so the signed payload
        // is no longer plain JSON.
        String jsonMD5 = json + "&SIGN=" + md5Double;

        // This is a reference comparison: only the typeXIAOLEI field itself selects compression.
        if (type == typeXIAOLEI) {
            return com.raltanor.utils.Util.compress(jsonMD5.getBytes("UTF-8"));
        } else {
            return jsonMD5.getBytes("UTF-8");
        }
    }


    /**
     * Returns null when serialization fails; the exception is only printed.
     */
    public static String createJson(UserInfoBean userInfoBean) {

        String json = null;
        try {
            json = com.raltanor.utils.Util.toJSONString(userInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;

    }

    /**
     * Only typeXIAOLEI input is decompressed, and null or empty input then yields null. Any other
     * type returns the input unchanged, including null.
     */
    public static byte[] deCompress(byte[] input, String type) throws UnsupportedEncodingException {

        if (type == typeXIAOLEI) {
            if (input != null && input.length > 0) {
                byte[] bytes = com.raltanor.utils.Util.decompressBytes(input);
                return bytes;

            } else {
                return null;
            }
        } else {
            return input;
        }
    }


    public static UserInfoBean parseJson(byte[] input) {

        UserInfoBean userInfoBean = null;
        try {
            // Responses are always treated as compressed. If deCompress returns null, new String
            // throws, and the catch makes the method return null.
            input = deCompress(input, RequestUtil.typeXIAOLEI);
            String strFromSevier = new String(input, "utf-8");
            // Logs the full decoded response text.
            Print.i("request", "requestjson", "" + strFromSevier);
            userInfoBean = parse(strFromSevier, UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoBean;
    }

    public static UserInfoBean parse(String strFromSevier, Class<UserInfoBean> c) throws Exception {

        return com.raltanor.utils.Util.parseObject(strFromSevier, c);

    }

    /**
     * 验证邮箱格式
     */
    public static boolean emailFormat(String email) {
        if (email == null) {
            return false;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // matches() requires the whole string to fit the pattern, so surrounding text makes it
        // fail.
        return pattern.matcher(email).matches();
    }

    /**
     * 验证手机号码格式
     */
    public static boolean phoneFormat(String phone) {
        if (phone == null) {
            return false;
        }
        Pattern pattern = Patterns.PHONE;
        return pattern.matcher(phone).matches();
    }

    /**
     * 验证手机号码
     */
    public static boolean phoneFormatAddress(String phone) {
        // Performs the same whole-string Patterns.PHONE check as phoneFormat and gives the same
        // result.
        if (phone == null) {
            return false;
        }
        String phoneToField = phone;
        Pattern pattern = Patterns.PHONE;
        Matcher matcher = pattern.matcher(phoneToField);
        return matcher.matches();
    }


    /**
     * 是否符合中国电话区号
     */
    public static boolean isChinaTelCode(String phoneCode) {
        // Null or empty codes return false; otherwise only the exact text "+86" is accepted.
        if (!TextUtils.isEmpty(phoneCode) && phoneCode.equalsIgnoreCase("+86")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 6位随机数字密码
     */
    public static String getRandomSixPass() {
        // 100000..999999
        int randomNum = new SecureRandom().nextInt(900000) + 100000;
        // Concatenation gives decimal text that always has six digits and never starts with zero.
        return randomNum + "";
    }

}
