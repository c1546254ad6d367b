/*
 * Part of the server replacement (see AppServer): the IM services of the shop and community (the
 * socket router, chat between users, their notification lists, and customer service). Chat
 * messages are kept in the store and announced through the IM socket (ImPeer). Customer service
 * needs people on duty, which no machine here has, so it answers as closed. Code 20 is success
 * and 44 "nothing there", as the callers read them.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class ImApi {
    static JSONObject code(int code) {
        return new JSONObject(true).fluentPut("Code", code).fluentPut("Message", code == 20 ? "" : "code " + code).fluentPut("CurrentTime", System.currentTimeMillis());
    }

    static JSONObject row(JSONObject m) {
        return new JSONObject(true).fluentPut("id", m.getIntValue("id")).fluentPut("sender", m.getString("sender")).fluentPut("receiver", m.getString("receiver"))
                .fluentPut("content", m.getString("content")).fluentPut("contentType", m.getIntValue("contentType")).fluentPut("messageType", m.getIntValue("messageType"))
                .fluentPut("messageId", m.getString("messageId")).fluentPut("sessionId", m.getString("sessionId")).fluentPut("extend", m.getString("extend"))
                .fluentPut("createTime", m.getLongValue("createTimeUtc")).fluentPut("actionType", m.getIntValue("actionType"))
                .fluentPut("notificationType", m.getIntValue("notificationType"));
    }

    /** A user as the IM beans' UserInfo reads it. */
    static JSONObject userInfo(JSONObject u) {
        return new JSONObject(true).fluentPut("UserId", u.getIntValue("id")).fluentPut("UserUid", "" + u.getIntValue("id")).fluentPut("NickName", u.getString("nickName"))
                .fluentPut("UserIcon", u.getString("avatarUrl")).fluentPut("UserSign", u.getString("userSign")).fluentPut("Gender", u.getString("gender"));
    }

    static List<JSONObject> rows(List<JSONObject> messages) {
        return messages.stream().map(ImApi::row).collect(Collectors.toList());
    }

    /** Whether a notice went to this list of the user's already: each goes once, as the user's app keeps it. */
    static boolean sent(Store st, String to, int notice) {
        return st.count("noticesSent", x -> to.equals(x.getString("to")) && x.getIntValue("notice") == notice) > 0;
    }

    static void markSent(Store st, String to, int notice) {
        st.insert("noticesSent", new JSONObject().fluentPut("to", to).fluentPut("notice", notice));
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on(r -> code(20).fluentPut("ipAddress", "127.0.0.1").fluentPut("port", s.imPort()).fluentPut("serverId", "1"), "IMgetIpAddress", "IMgetIpUserAddress");
        s.on(r -> {
            String sender = r.s("sender");
            String receiver = r.s("receiver");
            JSONObject from = st.byId("users", r.i("sender", 0));
            if (from == null || st.byId("users", r.i("receiver", 0)) == null || r.s("content").isEmpty()) {
                return code(44);
            }
            if (from.getBooleanValue("banned") || SocialApi.blocking(st, from.getIntValue("id"), r.i("receiver", 0)) != 0) {
                return code(40);
            }
            JSONObject m = st.insert("chat", new JSONObject().fluentPut("sender", sender).fluentPut("receiver", receiver).fluentPut("content", r.s("content"))
                    .fluentPut("contentType", r.i("contentType", 0)).fluentPut("messageType", r.i("messageType", 0)).fluentPut("messageId", r.s("messageId"))
                    .fluentPut("notificationType", r.i("notificationType", 0)).fluentPut("actionType", r.i("actionType", 0)).fluentPut("read", false));
            s.im().push(receiver, st.count("chat", x -> receiver.equals(x.getString("receiver")) && !x.getBooleanValue("read")), m.getIntValue("notificationType"), m.getIntValue("actionType"));
            return code(20).fluentPut("messageId", r.s("messageId"));
        }, "ChatSendMessage");
        s.on(r -> {
            // the conversation of two users, the newest rows before id, oldest first
            String a = r.s("sender");
            String b = r.s("receiver");
            int before = r.i("id", 0);
            List<JSONObject> all = st.where("chat", m -> ((a.equals(m.getString("sender")) && b.equals(m.getString("receiver")))
                    || (b.equals(m.getString("sender")) && a.equals(m.getString("receiver")))) && (before <= 0 || m.getIntValue("id") < before));
            List<JSONObject> page = new ArrayList<>(all.subList(0, Math.min(r.i("rows", 20), all.size())));
            page.sort(Comparator.comparingInt(m -> m.getIntValue("id")));
            page.stream().filter(m -> a.equals(m.getString("receiver"))).forEach(m -> m.put("read", true));
            return page.isEmpty() ? code(44) : code(20).fluentPut("Total", all.size()).fluentPut("Rows", rows(page));
        }, "ChatGetHistory");
        s.on(r -> {
            String receiver = r.s("receiver");
            String sender = r.s("sender");
            List<JSONObject> unread = st.where("chat", m -> receiver.equals(m.getString("receiver")) && !m.getBooleanValue("read")
                    && (sender.isEmpty() || sender.equals(m.getString("sender"))));
            unread.forEach(m -> m.put("read", true));
            return code(20).fluentPut("Total", unread.size()).fluentPut("Rows", rows(unread));
        }, "ChatGetMessageUnReadByReceiver");
        s.on(r -> {
            // the last message of each conversation of the user
            String me = r.s("userId");
            Map<String, JSONObject> last = new HashMap<>();
            for (JSONObject m : st.where("chat", m -> me.equals(m.getString("sender")) || me.equals(m.getString("receiver")))) {
                last.putIfAbsent(me.equals(m.getString("sender")) ? m.getString("receiver") : m.getString("sender"), m);
            }
            List<JSONObject> out = new ArrayList<>(last.values());
            out.sort(Comparator.comparingInt((JSONObject m) -> -m.getIntValue("id")));
            return out.isEmpty() ? code(44).fluentPut("Total", 0) : code(20).fluentPut("Total", out.size()).fluentPut("Rows", out.stream().map(m -> {
                String other = me.equals(m.getString("sender")) ? m.getString("receiver") : m.getString("sender");
                JSONObject u = other.matches("\\d+") ? st.byId("users", Integer.parseInt(other)) : null;
                return new JSONObject(true).fluentPut("id", m.getIntValue("id")).fluentPut("sender", other).fluentPut("lastMessageContent", m.getString("content"))
                        .fluentPut("lastMessageTime", m.getLongValue("createTimeUtc")).fluentPut("lastMessageContentType", m.getIntValue("contentType"))
                        .fluentPut("userInfo", u == null ? new JSONObject() : userInfo(u))
                        .fluentPut("unreadNum", st.count("chat", x -> me.equals(x.getString("receiver")) && other.equals(x.getString("sender")) && !x.getBooleanValue("read")));
            }).collect(Collectors.toList()));
        }, "ChatGetMessageLast");
        s.on(r -> code(20).fluentPut("Total", st.count("chat", m -> r.s("userId").equals(m.getString("receiver")) && !m.getBooleanValue("read"))), "ChatGetCount");
        s.on(r -> {
            List<JSONObject> profiles = new ArrayList<>();
            for (String id : r.s("UserIds").split(",")) {
                JSONObject u = id.trim().matches("\\d+") ? st.byId("users", Integer.parseInt(id.trim())) : null;
                if (u != null) {
                    profiles.add(new JSONObject(true).fluentPut("Userid", u.getIntValue("id")).fluentPut("NickName", u.getString("nickName"))
                            .fluentPut("UserIcon", u.getString("avatarUrl")).fluentPut("UserIconBig", u.getString("avatarUrl"))
                            .fluentPut("Intro", u.getString("userSign")).fluentPut("IsArtist", 0));
                }
            }
            return LegacyApi.status(0).fluentPut("Profiles", profiles);
        }, "ChatGetUserInfo");
        s.on(r -> {
            // what others did in the community to the user (CommunityApi.notices), newest first; each goes to the user once (the user's app keeps it)
            int me = r.i("receiver", 0);
            int size = r.i("rows", 20);
            int page = Math.max(r.i("page", 1), 1);
            List<JSONObject> all = CommunityApi.notices(st, r, me);
            List<JSONObject> out = all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
            out.forEach(n -> markSent(st, r.route + " " + me, n.getIntValue("id")));
            return code(20).fluentPut("Total", all.size()).fluentPut("Rows", out);
        }, "get_notification_dy_list");
        s.on(r -> {
            // each notice goes to a user once (the user's app keeps it), so a notice the user cleared stays cleared
            String to = r.route + " " + r.s("receiver");
            List<Object> fresh = st.catalog.getJSONArray("systemNotices").stream().filter(n -> !sent(st, to, ((JSONObject) n).getIntValue("id"))).collect(Collectors.toList());
            fresh.forEach(n -> markSent(st, to, ((JSONObject) n).getIntValue("id")));
            return code(20).fluentPut("csMessage", new JSONObject().fluentPut("unreadNum", 0)).fluentPut("systemNotification", fresh);
        }, "get_notification_sys_list", "GetNotificationSysDigestList");

        // customer service: nobody is on duty here
        s.on(r -> new JSONObject().fluentPut("isOpen", false).fluentPut("openTime", "09:00").fluentPut("closeTime", "18:00"), "IMisWorking");
        s.on(r -> code(20).fluentPut("Waiting", 0), "IMgetQueueCount");
        s.on(r -> code(44), "IMEnterQueue", "IMgetSessionId", "IMgetMessage", "IMgetCurrentSessionHistory", "IMgetCustomerInformation", "IMgetSessionLastMessage");
        s.on(r -> code(40), "IMsendMessage");
        s.on(r -> code(20), "IMcommitSession");
        s.on(r -> {
            st.insert("itemTraces", new JSONObject(r.json.isEmpty() ? new HashMap<>(r.p) : r.json));
            return code(20);
        }, "add_item_trace");
    }
}
