/*
 * Part of the server replacement (see AppServer): the older services. Their addresses come from
 * the URL config (src/main/assets/ServiceUrl_telrevan_Android_zh_3.0.json), where each key's URL
 * ends in the key itself, so a route here is the config key. Bodies are signed form text or JSON
 * ("extend"), replies are the beans' PascalCase JSON with StatusCode and Description; the status
 * values are those the callers test.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;
import java.util.Random;

class LegacyApi {
    private static final Random RANDOM = new Random();

    static JSONObject status(int code) {
        return new JSONObject(true).fluentPut("StatusCode", code).fluentPut("Description", code == 0 ? "" : "status " + code);
    }

    /** The signed-in user of the request (Token, in the form or in the JSON), or null. */
    static JSONObject user(Store st, AppServer.Req r) {
        JSONObject u = st.user(r.s("Token"));
        return u != null ? u : st.user(r.s("UserToken"));
    }

    /** A user as the older login beans (LoginBean, LoginAutoServer) read it. */
    static JSONObject login(JSONObject u, String token) {
        return status(0).fluentPut("UserName", u.getString("userName")).fluentPut("UserId", u.getIntValue("id"))
                .fluentPut("UserType", "1").fluentPut("UserUID", "" + u.getIntValue("id")).fluentPut("Token", token)
                .fluentPut("AccountUID", "" + u.getIntValue("id")).fluentPut("NickName", u.getString("nickName"))
                .fluentPut("UserIcon", u.getString("avatarUrl")).fluentPut("UserIconBig", u.getString("avatarUrl"))
                .fluentPut("BeanAmount", u.getIntValue("beans")).fluentPut("LoginType", u.getString("loginType"))
                .fluentPut("IsThirdPlatform", isOwnAccount(u.getString("loginType")) ? 0 : 1);
    }

    /** A user as the Profile and UserInfoServer beans read it. */
    static JSONObject profile(JSONObject u) {
        return new JSONObject(true).fluentPut("UserId", u.getIntValue("id")).fluentPut("UserID", u.getIntValue("id"))
                .fluentPut("UserUid", "" + u.getIntValue("id")).fluentPut("UserUID", "" + u.getIntValue("id")).fluentPut("UID", "" + u.getIntValue("id"))
                .fluentPut("UserName", u.getString("userName")).fluentPut("NickName", u.getString("nickName")).fluentPut("UserType", "1")
                .fluentPut("UserIcon", u.getString("avatarUrl")).fluentPut("UserIconBig", u.getString("avatarUrl")).fluentPut("UserIcon_Big", u.getString("avatarUrl"))
                .fluentPut("Gender", u.getString("gender")).fluentPut("UserGender", u.getString("gender")).fluentPut("Intro", u.getString("userSign"))
                .fluentPut("UserSign", u.getString("userSign")).fluentPut("Email", u.getString("email")).fluentPut("BindEmail", u.getString("email"))
                .fluentPut("BindPhone", u.getString("phone")).fluentPut("TelePhone", u.getString("phone"))
                .fluentPut("BirthYear", u.getInteger("birthYear")).fluentPut("BirthMonth", u.getInteger("birthMonth")).fluentPut("BirthDay", u.getInteger("birthDay"))
                .fluentPut("Birthday_Year", u.getString("birthYear")).fluentPut("Birthday_Month", u.getString("birthMonth"))
                .fluentPut("Birthday_Day", u.getString("birthDay")).fluentPut("BeanAmount", u.getIntValue("beans"))
                .fluentPut("HasSetPwd", u.getString("password") == null ? 0 : 1).fluentPut("HasSetPWD", u.getString("password") != null)
                .fluentPut("LoginFrom", u.getString("loginType")).fluentPut("IconVersion", u.getIntValue("iconVersion"));
    }

    static boolean isOwnAccount(String loginFrom) {
        return loginFrom == null || "Email".equalsIgnoreCase(loginFrom) || "Phone".equalsIgnoreCase(loginFrom) || "AuthCode".equalsIgnoreCase(loginFrom);
    }

    static JSONObject byName(Store st, String userName) {
        return st.first("users", u -> userName.equalsIgnoreCase(u.getString("userName")));
    }

    /**
     * A verification code for an e-mail address or phone number. Mail and SMS cannot be sent
     * from here, so the code is printed to the server's output, where the tester reads it.
     */
    static int sendCode(Store st, String account) {
        if (account.isEmpty()) {
            return 10;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.remove("codes", c -> c.getString("account").equalsIgnoreCase(account));
        st.insert("codes", new JSONObject().fluentPut("account", account).fluentPut("code", code));
        System.out.println("server replacement: verification code for " + account + ": " + code);
        return 16000;
    }

    /** 17000 when the code matches the last one sent (within ten minutes), -10024 late, -10023 wrong. */
    static int checkCode(Store st, String account, String code) {
        JSONObject sent = st.first("codes", c -> c.getString("account").equalsIgnoreCase(account));
        if (sent == null || !sent.getString("code").equals(code.trim())) {
            return -10023;
        }
        return System.currentTimeMillis() - sent.getLongValue("createTimeUtc") > 600_000 ? -10024 : 17000;
    }

    static String phone(AppServer.Req r) {
        return r.s("regional") + r.s("telphonenumber");
    }

    static void register(AppServer s) {
        Store st = s.store;

        // accounts (set/request)
        s.on(r -> {
            String name = r.s("username").trim();
            String type = r.s("RegType");
            if (name.isEmpty()) {
                return status(113009);
            }
            if (byName(st, name) != null) {
                return status(113011);
            }
            if (isOwnAccount(type) && name.equalsIgnoreCase(r.s("password"))) {
                return status(113012);
            }
            JSONObject u = st.insert("users", new JSONObject().fluentPut("loginType", type).fluentPut("userName", name)
                    .fluentPut("password", r.s("password")).fluentPut("nickName", r.s("NickName").isEmpty() ? name : r.s("NickName"))
                    .fluentPut("avatarUrl", r.s("IconUrl")).fluentPut("email", name.contains("@") ? name : "").fluentPut("vip", 0));
            return login(u, st.login(u));
        }, "register_url_v2");
        s.on(r -> {
            String name = r.s("UserName").trim();
            String from = r.s("LoginFrom");
            if (name.isEmpty()) {
                return status(113003);
            }
            JSONObject u = byName(st, name);
            if ("AuthCode".equalsIgnoreCase(from)) {
                // a code by text went to the number with its dialling code, which sign-in doesn't send
                JSONObject sent = st.first("codes", c -> c.getString("account").endsWith(name));
                if (checkCode(st, sent == null ? name : sent.getString("account"), r.s("Password")) != 17000) {
                    return status(113016);
                }
                if (u == null) {
                    u = st.insert("users", new JSONObject().fluentPut("loginType", "Phone").fluentPut("userName", name).fluentPut("nickName", name)
                            .fluentPut("phone", name).fluentPut("vip", 0));
                }
            } else if (isOwnAccount(from)) {
                if (u == null) {
                    return status(113003);
                }
                if (!r.s("Password").equals(u.getString("password"))) {
                    return status(113004);
                }
            } else if (u == null) {
                // a third-party sign-in: its platform vouches for the name
                u = st.insert("users", new JSONObject().fluentPut("loginType", from).fluentPut("userName", name)
                        .fluentPut("nickName", r.s("NickName").isEmpty() ? name : r.s("NickName")).fluentPut("vip", 0));
            }
            return login(u, st.login(u));
        }, "User_login");
        s.on(r -> {
            JSONObject u = user(st, r);
            return u == null ? status(-100) : login(u, r.s("Token"));
        }, "GetUserByToken");
        s.on(r -> {
            st.remove("sessions", x -> r.s("Token").equals(x.getString("token")));
            return status(0);
        }, "Logout");
        s.on(r -> status(byName(st, r.s("username").trim()) == null ? 0 : 113011), "check_username");
        s.on(r -> status(sendCode(st, r.s("email"))).fluentPut("TimeoutSec", 60), "GetCodeWebService");
        s.on(r -> status(sendCode(st, phone(r))).fluentPut("TimeoutSec", 60), "GetPhoneCodeWebService");
        s.on(r -> status(checkCode(st, r.s("email"), r.s("validcode"))), "CheckCodeWebService");
        s.on(r -> status(checkCode(st, phone(r), r.s("validcode"))), "CheckPhoneCodeWebService");
        s.on(r -> {
            JSONObject u = byName(st, r.s("username").trim());
            if (u == null) {
                return status(113003);
            }
            u.put("password", r.s("newpassword"));
            return status(15000);
        }, "UpdatePasswordWebService");
        s.on(r -> {
            JSONObject u = byName(st, r.s("username").trim());
            return u == null ? status(113003) : status(0).fluentPut("Profile", profile(u));
        }, "user_info_url_v2");
        s.on(r -> {
            JSONObject u = user(st, r);
            if (u == null) {
                return status(-100);
            }
            JSONObject edit = r.json.isEmpty() ? new JSONObject(new java.util.HashMap<>(r.p)) : r.json;
            for (String[] k : new String[][]{{"NickName", "nickName"}, {"UserGender", "gender"}, {"UserSign", "userSign"}, {"Intro", "userSign"},
                    {"Birthday_Year", "birthYear"}, {"Birthday_Month", "birthMonth"}, {"Birthday_Day", "birthDay"}, {"UserIcon", "avatarUrl"}}) {
                String v = edit.getString(k[0]);
                if (v != null && !v.isEmpty()) {
                    if (k[0].equals("NickName") && st.first("users", x -> v.equals(x.getString("nickName")) && x != u) != null) {
                        return status(113200);
                    }
                    u.put(k[1], v);
                }
            }
            String icon = r.p.get("UserIconBitmapBig") != null ? r.p.get("UserIconBitmapBig") : r.p.get("UserIconBitmap");
            String small = r.p.get("UserIconBitmap");
            if (r.files.length > 0) {
                // the heads after the parameters (JsonBytesLength): the small one, then the big one
                int n = Math.min(Math.max(edit.getIntValue("IconLength"), 0), r.files.length);
                small = "upload/" + st.nextId() + "_small.jpg";
                s.uploads.put(small, java.util.Arrays.copyOfRange(r.files, 0, n));
                icon = n == r.files.length ? small : "upload/" + st.nextId() + "_big.jpg";
                s.uploads.put(icon, java.util.Arrays.copyOfRange(r.files, n == r.files.length ? 0 : n, r.files.length));
            }
            if (icon != null) {
                u.put("avatarUrl", r.cdn() + icon);
                u.put("iconVersion", u.getIntValue("iconVersion") + 1);
            }
            boolean multipart = r.p.containsKey("useruid");
            return multipart ? profile(u).fluentPut("StatusCode", "15001").fluentPut("Description", "")
                    .fluentPut("SmallIconUrl", small == null ? u.getString("avatarUrl") : r.cdn() + small).fluentPut("BigIconUrl", u.getString("avatarUrl"))
                    : status(0).fluentPut("Profile", profile(u));
        }, "user_detail_edit_url_v2", "update_head_url");
        s.on(r -> {
            String account = r.route.equals("checktelnumberisbind") ? phone(r) : r.s("email");
            boolean bound = st.first("users", u -> account.equalsIgnoreCase(u.getString("phone")) || account.equalsIgnoreCase(u.getString("email"))) != null;
            return r.route.equals("checktelnumberisbind") ? status(bound ? -10060 : 10020) : status(bound ? -10062 : 10021);
        }, "CheckTelNumberIsBind", "CheckEmailIsBind");
        s.on(r -> {
            JSONObject u = user(st, r) != null ? user(st, r) : byName(st, r.s("username").trim());
            if (u == null) {
                return status(-100).fluentPut("StatusCode", "-100");
            }
            boolean email = r.route.equals("binduserinfobyemailverify");
            String account = email ? r.s("email") : phone(r);
            if (st.first("users", x -> x != u && account.equalsIgnoreCase(x.getString(email ? "email" : "phone"))) != null) {
                return profile(u).fluentPut("StatusCode", "-10060");
            }
            u.put(email ? "email" : "phone", account);
            if (!r.s("password").isEmpty()) {
                u.put("password", r.s("password"));
            }
            return profile(u).fluentPut("StatusCode", "22000").fluentPut("Token", r.s("Token"));
        }, "BindUserInfoByEmailVerify", "BindUserInfoByTelphoneVerify");
        s.on(r -> {
            JSONObject u = user(st, r);
            if (u == null) {
                return status(-100);
            }
            String name = r.s("NewUserName").trim();
            if (byName(st, name) != null) {
                return status(113011);
            }
            u.fluentPut("userName", name).fluentPut("loginType", r.s("BindType"));
            return status(0);
        }, "visitors_bind_other_account");
        s.on(r -> {
            st.insert("activations", new JSONObject(new java.util.HashMap<>(r.p)));
            return status(13000);
        }, "ActiveWebService", "UserActiveData");

        // a picture shared by its address (UpLoadPicRemote): kept as uploaded, answered with the path the app joins to the picture host
        s.on(r -> {
            String key = "upload/" + st.nextId() + "_" + new java.io.File(r.s("path")).getName();
            s.uploads.put(key, r.files);
            return status(0).fluentPut("Path", key);
        }, "gif_upload_url", "gif_fb_upload_url");
    }
}
