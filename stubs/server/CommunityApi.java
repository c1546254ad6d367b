/*
 * Part of the server replacement (see AppServer): the older community services (topics, their
 * posts, comments, praise, complaints, follows, fans, blacklist, feeds, notifications). Topics come
 * from the catalog; posts and the rest from the store, whose users, follows and blacklist the newer
 * API shares. The status values are the ones the community's callers test.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class CommunityApi {
    static JSONObject status(Object code) {
        return new JSONObject(true).fluentPut("StatusCode", code).fluentPut("Description", "").fluentPut("CurrentServerTime", System.currentTimeMillis());
    }

    static JSONObject rich(String text) {
        JSONArray items = new JSONArray();
        items.add(new JSONObject(true).fluentPut("type", "text").fluentPut("text", text == null ? "" : text).fluentPut("fontsize", 14).fluentPut("fontcolor", "#333333"));
        return new JSONObject().fluentPut("content", items).fluentPut("title", items);
    }

    static JSONObject images(AppServer.Req r, JSONArray keys) {
        JSONArray list = new JSONArray();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            list.add(new JSONObject(true).fluentPut("path", SocialApi.fileUrl(r, keys.getString(i))).fluentPut("name", keys.getString(i))
                    .fluentPut("type", "image").fluentPut("imagetype", gifOrJpg(keys.getString(i))).fluentPut("Width", 480).fluentPut("Height", 480));
        }
        return new JSONObject().fluentPut("imagelist", list);
    }

    /** The kind of a kept picture, as the app branches on it: "gif" for a .gif key, else "jpg". */
    static String gifOrJpg(String key) {
        return key.toLowerCase(java.util.Locale.ROOT).endsWith(".gif") ? "gif" : "jpg";
    }

    /** Legacy relation of a user to the viewer: 4 self, 3 both follow, 2 the viewer follows, 1 followed by, 0 none. */
    static int relation(Store st, JSONObject viewer, int other) {
        if (viewer == null) {
            return 0;
        }
        int me = viewer.getIntValue("id");
        if (me == other) {
            return 4;
        }
        int r = SocialApi.relationship(st, me, other);
        return r == 3 ? 3 : r == 1 ? 2 : r == 4 ? 1 : 0;
    }

    /**
     * A topic with the catalog's topicTags: the praise and comment counts at which a post turns hot (FireCommentCount, HotPraisedCount; 0 would make every post hot) and the served pictures it then shows.
     * Its TopicType is the catalog's type ("normal" unless given; "H5" opens its ActWebURL, the served webUrl, "product" the appraisal page, "NewBeautyActivity" a new dressing).
     */
    static JSONObject topic(Store st, AppServer.Req r, JSONObject t) {
        String uid = t.getString("uid");
        return new JSONObject(true).fluentPut("TopicUID", uid).fluentPut("ActiveUID", t.getString("activeUid"))
                .fluentPut("TopicTitle", rich(t.getString("title"))).fluentPut("TopicContent", rich(t.getString("content")))
                .fluentPut("IcoPath", "res/" + uid + ".png").fluentPut("BannerPath", "res/" + uid + ".png").fluentPut("ShareICOPath", "res/" + uid + ".png")
                .fluentPut("ClosedImagePath", t.getBooleanValue("closed") ? "res/" + uid + ".png" : "")
                .fluentPut("TopicClosed", t.getBooleanValue("closed")).fluentPut("TopicType", t.getOrDefault("type", "normal")).fluentPut("ActWebURL", SocialApi.fileUrl(r, t.getString("webUrl"))).fluentPut("TopicContentType", 0)
                .fluentPut("Sequence", t.getFloatValue("sequence")).fluentPut("Status", 1).fluentPut("StatusCode", 0)
                .fluentPut("PostCount", st.count("posts", p -> uid.equals(p.getString("topicUid")))).fluentPut("TimeStamp", "" + t.getLongValue("start"))
                .fluentPut("StartTime", t.getLongValue("start")).fluentPut("EndTime", t.getLongValue("end")).fluentPut("CheckLogin", true)
                .fluentPutAll(st.catalog.getJSONObject("topicTags"));
    }

    static JSONObject post(Store st, AppServer.Req r, JSONObject p, JSONObject viewer) {
        int id = p.getIntValue("id");
        JSONObject u = st.byId("users", p.getIntValue("userId"));
        JSONObject t = st.cat("topics").stream().filter(x -> x.getString("uid").equals(p.getString("topicUid"))).findFirst().orElse(new JSONObject());
        boolean praised = viewer != null && st.count("praises", x -> x.getIntValue("postId") == id && x.getIntValue("userId") == viewer.getIntValue("id")) > 0;
        JSONObject imgs = images(r, p.getJSONArray("images"));
        return new JSONObject(true).fluentPut("PostUID", "" + id).fluentPut("TopicUID", p.getString("topicUid")).fluentPut("ActiveUID", p.getString("activeUid"))
                .fluentPut("TopicTitle", t.getString("title")).fluentPut("TopicClosed", t.getBooleanValue("closed"))
                .fluentPut("UserUID", "" + p.getIntValue("userId")).fluentPut("UserID", p.getIntValue("userId")).fluentPut("UserType", "1")
                .fluentPut("NickName", u == null ? "" : u.getString("nickName")).fluentPut("UserIcon", u == null ? "" : u.getString("avatarUrl"))
                .fluentPut("PraiseCount", st.count("praises", x -> x.getIntValue("postId") == id))
                .fluentPut("CommentCount", st.count("postComments", x -> x.getIntValue("postId") == id)).fluentPut("PraisedState", praised)
                .fluentPut("Status", 1).fluentPut("StatusCode", 0).fluentPut("PostContent", rich(p.getString("content")))
                .fluentPut("PostImagelist", imgs).fluentPut("PostImageList", imgs).fluentPut("ThumbnailImageList", imgs)
                .fluentPut("TimeStamp", p.getLongValue("createTimeUtc")).fluentPut("IsTop", false).fluentPut("IsAdv", false)
                .fluentPut("Language", p.getString("language")).fluentPut("CommentList", new JSONArray()).fluentPut("PraiseList", new JSONArray())
                .fluentPut("RelationType", relation(st, viewer, p.getIntValue("userId")));
    }

    static JSONObject comment(Store st, JSONObject c) {
        JSONObject u = st.byId("users", c.getIntValue("userId"));
        JSONObject p = st.byId("posts", c.getIntValue("postId"));
        return new JSONObject(true).fluentPut("C_CommentUID", "" + c.getIntValue("id")).fluentPut("C_PostUID", "" + c.getIntValue("postId"))
                .fluentPut("C_UserUID", "" + c.getIntValue("userId")).fluentPut("C_UserID", c.getIntValue("userId"))
                .fluentPut("C_PostUserUID", p == null ? "" : "" + p.getIntValue("userId")).fluentPut("C_ActiveUID", p == null ? "" : p.getString("activeUid"))
                .fluentPut("C_TopicUID", p == null ? "" : p.getString("topicUid")).fluentPut("C_UserNickName", u == null ? "" : u.getString("nickName"))
                .fluentPut("C_UserIcon", u == null ? "" : u.getString("avatarUrl")).fluentPut("C_Floor", "" + c.getIntValue("floor"))
                .fluentPut("C_CreateTime", c.getLongValue("createTimeUtc")).fluentPut("C_Content", rich(c.getString("content"))).fluentPut("UserType", "1")
                .fluentPut("C_CommentedUID", c.getJSONObject("commentedUid"));
    }

    static JSONObject praise(Store st, JSONObject x, JSONObject viewer) {
        JSONObject u = st.byId("users", x.getIntValue("userId"));
        return new JSONObject(true).fluentPut("P_PraiseUID", "" + x.getIntValue("id")).fluentPut("P_UserUID", "" + x.getIntValue("userId"))
                .fluentPut("P_UserID", x.getIntValue("userId")).fluentPut("P_UserNickName", u == null ? "" : u.getString("nickName"))
                .fluentPut("P_UserIcon", u == null ? "" : u.getString("avatarUrl")).fluentPut("P_PostUID", "" + x.getIntValue("postId"))
                .fluentPut("P_CreateTime", "" + x.getLongValue("createTimeUtc")).fluentPut("RelationType", relation(st, viewer, x.getIntValue("userId")));
    }

    static JSONObject person(Store st, JSONObject u, JSONObject viewer) {
        return new JSONObject(true).fluentPut("UserId", u.getIntValue("id")).fluentPut("NickName", u.getString("nickName"))
                .fluentPut("UserSign", u.getString("userSign")).fluentPut("UserType", "1").fluentPut("AvatarSmall", u.getString("avatarUrl"))
                .fluentPut("AvatarBig", u.getString("avatarUrl")).fluentPut("UserIcon", u.getString("avatarUrl")).fluentPut("UserIconBig", u.getString("avatarUrl"))
                .fluentPut("RelationType", relation(st, viewer, u.getIntValue("id"))).fluentPut("relationType", relation(st, viewer, u.getIntValue("id")));
    }

    /** Rows after the one whose id is marker (0: from the first), at most size of them. */
    static <T> List<T> after(List<JSONObject> rows, int marker, int size, Function<JSONObject, T> view) {
        List<T> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if ((marker <= 0 || row.getIntValue("id") < marker) && out.size() < size) {
                out.add(view.apply(row));
            }
        }
        return out;
    }

    /** The EndOffset that a page of after() answers: its last row's id, or for an empty page (past the end) the one it was asked for. */
    static int endOffset(AppServer.Req r, List<JSONObject> page, String id) {
        return page.isEmpty() ? r.i("EndOffset", 0) : page.get(page.size() - 1).getIntValue(id);
    }

    static JSONObject viewer(Store st, AppServer.Req r) {
        JSONObject u = LegacyApi.user(st, r);
        return u != null ? u : st.user(r.s("token"));
    }

    /**
     * What others did to the user in the community, newest first, that the older notification list
     * (get_notification_dy_list) has not sent the user yet, as its readers file and show a row
     * (MessageSendUtil, CommunityNotificationContentAdapter): actionType 4 a praise of the user's post,
     * 5 a comment on it, 6 a follow; content is the JSON of the AdapterBean they parse.
     */
    static List<JSONObject> notices(Store st, AppServer.Req r, int me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.where("posts", x -> x.getIntValue("userId") == me)) {
            st.where("praises", x -> x.getIntValue("postId") == p.getIntValue("id") && x.getIntValue("userId") != me).forEach(x -> out.add(notice(st, r, x, 4, p, me)));
            st.where("postComments", x -> x.getIntValue("postId") == p.getIntValue("id") && x.getIntValue("userId") != me).forEach(x -> out.add(notice(st, r, x, 5, p, me)));
        }
        st.where("follows", f -> f.getIntValue("targetUserId") == me).forEach(f -> out.add(notice(st, r, f, 6, null, me)));
        out.removeIf(n -> ImApi.sent(st, "get_notification_dy_list " + me, n.getIntValue("id")));
        out.sort(Comparator.comparingInt((JSONObject n) -> -n.getIntValue("id")));
        return out;
    }

    static JSONObject notice(Store st, AppServer.Req r, JSONObject x, int kind, JSONObject p, int me) {
        JSONObject from = st.byId("users", x.getIntValue("userId"));
        JSONObject content = new JSONObject(true).fluentPut("NickName", from == null ? "" : from.getString("nickName"))
                .fluentPut("UserAvatar", from == null ? "" : from.getString("avatarUrl")).fluentPut("UserId", "" + x.getIntValue("userId"))
                .fluentPut("EventTimeUtc", x.getLongValue("createTimeUtc"));
        if (p != null) {
            content.fluentPut("PostUid", "" + p.getIntValue("id")).fluentPut("TopicUid", p.getString("topicUid")).fluentPut("ActivityUid", p.getString("activeUid"))
                    .fluentPut("Language", p.getString("language")).fluentPut("PostContent", p.getString("content")).fluentPut("Comment", x.getString("content"))
                    .fluentPut("PostImage", images(r, p.getJSONArray("images")).getJSONArray("imagelist").stream().map(i -> ((JSONObject) i).getString("path")).collect(Collectors.toList()));
        }
        return new JSONObject(true).fluentPut("id", x.getIntValue("id")).fluentPut("messageID", "" + x.getIntValue("id")).fluentPut("sender", x.getIntValue("userId"))
                .fluentPut("receiver", me).fluentPut("actionType", kind).fluentPut("content", content.toJSONString()).fluentPut("objectId", p == null ? 0 : p.getIntValue("id"))
                .fluentPut("createTime", x.getLongValue("createTimeUtc")).fluentPut("userInfo", from == null ? new JSONObject() : ImApi.userInfo(from));
    }

    /** Tells the user through the IM socket that community notices wait (notificationType 3, the dynamic notices, has the app fetch them). */
    static void tell(AppServer s, AppServer.Req r, int to, int kind) {
        int waiting = notices(s.store, r, to).size();
        if (waiting > 0) {
            s.im().push("" + to, waiting, 3, kind);
        }
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on(r -> {
            List<JSONObject> topics = st.cat("topics");
            topics.sort(Comparator.comparingDouble(t -> -t.getFloatValue("sequence")));
            // every answer holds all running topics (a further page adds only its closed ones to the lists); the closed ones come size at a time
            List<JSONObject> closed = topics.stream().filter(t -> t.getBooleanValue("closed")).collect(Collectors.toList());
            int from = 0;
            if (r.s("gettype").contains("more")) {
                for (int i = 0; i < closed.size(); i++) {
                    if (closed.get(i).getString("uid").equals(r.s("lastoldtopicuid"))) {
                        from = i + 1;
                    }
                }
            }
            int size = r.i("size", 8);
            List<JSONObject> page = closed.subList(Math.min(from, closed.size()), Math.min(from + size, closed.size()));
            return status(0).fluentPut("Topic_List", topics.stream().filter(t -> !t.getBooleanValue("closed")).map(t -> topic(st, r, t)).collect(Collectors.toList()))
                    .fluentPut("ClosedTopic_List", page.stream().map(t -> topic(st, r, t)).collect(Collectors.toList()))
                    .fluentPut("showBanner", false).fluentPutAll(st.catalog.getJSONObject("topicTags"));
        }, "CommunityTopicUrl");
        s.on(r -> {
            JSONObject viewer = viewer(st, r);
            String topicUid = r.s("topicuid");
            // the topic's activity (activeUID): the finished topic's page and the older topic list name their topic by it alone; the Following tab keeps to it
            String activeUid = r.s("activeuid");
            Predicate<JSONObject> show = SocialApi.visible(st, viewer);
            List<JSONObject> rows;
            if (r.route.equals("community_follow_use_post")) {
                if (viewer == null) {
                    return status(-100);
                }
                Set<Integer> following = st.where("follows", f -> f.getIntValue("userId") == viewer.getIntValue("id"))
                        .stream().map(f -> f.getIntValue("targetUserId")).collect(Collectors.toSet());
                if (following.isEmpty()) {
                    return status(-59126);
                }
                rows = st.where("posts", p -> following.contains(p.getIntValue("userId")) && (activeUid.isEmpty() || activeUid.equals(p.getString("activeUid"))));
            } else {
                rows = st.where("posts", p -> (topicUid.isEmpty() || topicUid.equals(p.getString("topicUid")))
                        && (activeUid.isEmpty() || activeUid.equals(p.getString("activeUid"))) && show.test(p));
            }
            if (r.i("gethot", 0) == 1) {
                rows.sort(Comparator.comparingInt((JSONObject p) -> -st.count("praises", x -> x.getIntValue("postId") == p.getIntValue("id"))));
            }
            int marker = r.s("gettype").contains("more") ? r.i("LastOldPostUID", 0) : 0;
            List<JSONObject> posts = r.i("gethot", 0) == 1 ? rows.stream().limit(r.i("size", 20)).map(p -> post(st, r, p, viewer)).collect(Collectors.toList())
                    : after(rows, marker, r.i("size", 20), p -> post(st, r, p, viewer));
            List<String> praised = viewer == null ? new ArrayList<>() : st.where("praises", x -> x.getIntValue("userId") == viewer.getIntValue("id"))
                    .stream().map(x -> "" + x.getIntValue("postId")).collect(Collectors.toList());
            // the most praised first page, for the screens that read the hot rows (no pages after it)
            List<JSONObject> hot = new ArrayList<>(r.s("gettype").contains("more") ? new ArrayList<>() : rows);
            hot.sort(Comparator.comparingInt((JSONObject p) -> -st.count("praises", x -> x.getIntValue("postId") == p.getIntValue("id"))));
            return status(59006).fluentPut("Post_List", posts).fluentPut("TopPost_List", new JSONArray()).fluentPut("ADVPost_List", new JSONArray())
                    .fluentPut("HotPost_List", hot.stream().limit(r.i("size", 20)).map(p -> post(st, r, p, viewer)).collect(Collectors.toList())).fluentPut("MyPraisedPostLst", new JSONObject().fluentPut("MyPraisedPostLst", praised));
        }, "CommunityTopicContentUrl", "community_follow_use_post");
        s.on(r -> {
            // one user's posts, with the user; the request names its viewer by loginuseruid when it sends no token
            JSONObject signedIn = viewer(st, r);
            JSONObject viewer = signedIn != null ? signedIn : st.byId("users", r.i("loginuseruid", 0));
            JSONObject u = st.byId("users", r.i("useruid", 0));
            if (u == null) {
                return status(-59005);
            }
            int id = u.getIntValue("id");
            int marker = r.s("gettype").contains("more") ? r.i("LastOldPostUID", 0) : 0;
            JSONObject p = SocialApi.profile(st, u);
            return status(59006).fluentPut("UserID", id).fluentPut("UserUID", "" + id).fluentPut("NickName", u.getString("nickName"))
                    .fluentPut("UserICO", u.getString("avatarUrl")).fluentPut("UserICO_Big", u.getString("avatarUrl")).fluentPut("UserSign", u.getString("userSign"))
                    .fluentPut("UserGender", u.getString("gender")).fluentPut("UserType", "1").fluentPut("Amount", u.getIntValue("beans"))
                    .fluentPut("FansCount", p.getIntValue("followerCount")).fluentPut("FollowCount", p.getIntValue("followingCount"))
                    .fluentPut("PostCount", st.count("posts", x -> x.getIntValue("userId") == id)).fluentPut("RelationType", relation(st, viewer, id))
                    .fluentPut("Post_List", after(st.where("posts", x -> x.getIntValue("userId") == id), marker, r.i("size", 20), x -> post(st, r, x, viewer)));
        }, "community_specificUser");
        s.on(r -> {
            JSONObject viewer = viewer(st, r);
            JSONObject p = st.byId("posts", r.i("postuid", 0));
            if (p == null) {
                return status("-59105");
            }
            int id = p.getIntValue("id");
            List<JSONObject> comments = st.where("postComments", c -> c.getIntValue("postId") == id);
            comments.sort(Comparator.comparingInt(c -> c.getIntValue("id")));
            // the detail's lists are Comment_List and Praise_List: the list rows' empty CommentList and PraiseList
            // would fill the same fields (fastjson matches names without the underscore)
            return post(st, r, p, viewer).fluentRemove("CommentList").fluentRemove("PraiseList").fluentPut("StatusCode", "59007").fluentPut("CurrentServerTime", System.currentTimeMillis())
                    .fluentPut("Comment_List", comments.stream().map(c -> comment(st, c)).collect(Collectors.toList()))
                    .fluentPut("Praise_List", st.where("praises", x -> x.getIntValue("postId") == id).stream().map(x -> praise(st, x, viewer)).collect(Collectors.toList()))
                    .fluentPutAll(st.catalog.getJSONObject("topicTags"));
        }, "community_comment_get_post_info_url");
        s.on(r -> {
            // more comments after the floor the client already shows
            int id = r.i("postuid", 0);
            List<JSONObject> comments = st.where("postComments", c -> c.getIntValue("postId") == id);
            comments.sort(Comparator.comparingInt(c -> c.getIntValue("id")));
            int floor = r.i("lastfloor", 0);
            return status(0).fluentPut("Items", comments.stream().skip(floor).limit(r.i("size", 20)).map(c -> comment(st, c)).collect(Collectors.toList()));
        }, "data_get_comment_url");
        s.on(r -> {
            JSONObject viewer = viewer(st, r);
            int id = r.i("postuid", 0);
            List<JSONObject> all = st.where("praises", x -> x.getIntValue("postId") == id);
            return status(0).fluentPut("Praise_Count", all.size())
                    .fluentPut("Praise_List", after(all, r.s("gettype").contains("more") ? r.i("lastolduid", 0) : 0, r.i("size", 20), x -> praise(st, x, viewer)));
        }, "data_get_praise_url");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status("-100");
            }
            int id = r.i("postUID", 0);
            JSONObject p = st.byId("posts", id);
            if (p == null) {
                return status("-59105");
            }
            // praising is a toggle: 59016 now praised, 59020 praise taken back
            if (st.remove("praises", x -> x.getIntValue("postId") == id && x.getIntValue("userId") == u.getIntValue("id"))) {
                return status("59020");
            }
            st.insert("praises", new JSONObject().fluentPut("postId", id).fluentPut("userId", u.getIntValue("id")));
            SocialApi.notify(st, p.getIntValue("userId"), u, 1, id, "praised your post");
            tell(s, r, p.getIntValue("userId"), 4);
            return status("59016");
        }, "community_praise_post_url");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status("-100");
            }
            if (st.count("blacklist", b -> b.getIntValue("userId") == 0 && b.getIntValue("targetUserId") == u.getIntValue("id")) > 0) {
                return status("-9");
            }
            JSONObject p = st.byId("posts", r.i("PostUID", r.i("C_PostUID", 0)));
            String content = r.s("Content");
            if (content.isEmpty() && r.json.getJSONObject("C_Content") != null) {
                // the comment bean (RequestCommentSendBean): its text items
                content = r.json.getJSONObject("C_Content").getJSONArray("content").stream().map(i -> ((JSONObject) i).getString("text")).collect(Collectors.joining());
            }
            if (p == null) {
                return status("-59105");
            }
            int floor = st.count("postComments", c -> c.getIntValue("postId") == p.getIntValue("id")) + 1;
            JSONObject c = st.insert("postComments", new JSONObject().fluentPut("postId", p.getIntValue("id")).fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("content", content).fluentPut("floor", floor).fluentPut("commentedUid", r.json.getJSONObject("C_CommentedUID")));
            SocialApi.notify(st, p.getIntValue("userId"), u, 2, p.getIntValue("id"), content);
            tell(s, r, p.getIntValue("userId"), 5);
            return status("59018").fluentPut("CommentUID", "" + c.getIntValue("id"));
        }, "community_comment_submit_url");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status("-100");
            }
            int id = r.i("commentUID", 0);
            JSONObject c = st.byId("postComments", id);
            if (c == null) {
                return status("-59123");
            }
            JSONObject p = st.byId("posts", c.getIntValue("postId"));
            if (c.getIntValue("userId") != u.getIntValue("id") && (p == null || p.getIntValue("userId") != u.getIntValue("id"))) {
                return status("403");
            }
            st.remove("postComments", x -> x.getIntValue("id") == id);
            return status("59019");
        }, "data_delete_comment_url");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status("-100");
            }
            int id = r.i("postuid", 0);
            JSONObject p = st.byId("posts", id);
            if (p == null) {
                return status("59010");
            }
            if (p.getIntValue("userId") != u.getIntValue("id")) {
                return status("403");
            }
            st.remove("posts", x -> x.getIntValue("id") == id);
            st.remove("postComments", x -> x.getIntValue("postId") == id);
            st.remove("praises", x -> x.getIntValue("postId") == id);
            return status("59010");
        }, "community_DeletePostWebservice");
        s.on(r -> {
            // a new post in a topic, its images after the parameters (JsonBytesLength): each picture, then its thumbnail
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status(-100);
            }
            JSONObject j = r.json;
            JSONArray images = new JSONArray();
            int offset = 0;
            JSONArray pictures = j.getJSONObject("PostImageList") == null ? null : j.getJSONObject("PostImageList").getJSONArray("imagelist");
            for (int i = 0; pictures != null && i < pictures.size(); i++) {
                for (String list : new String[]{"PostImageList", "ThumbnailImageList"}) {
                    JSONObject holder = j.getJSONObject(list);
                    JSONArray items = holder == null ? null : holder.getJSONArray("imagelist");
                    if (items == null || i >= items.size()) {
                        continue;
                    }
                    int length = items.getJSONObject(i).getIntValue("Length");
                    if (length > 0 && offset + length <= r.files.length) {
                        // a GIF (the item's imagetype) is kept as sent, under a .gif key, so that it is answered back as gif
                        String key = "upload/" + st.nextId() + ("gif".equals(items.getJSONObject(i).getString("imagetype")) ? ".gif" : ".jpg");
                        s.uploads.put(key, java.util.Arrays.copyOfRange(r.files, offset, offset + length));
                        offset += length;
                        if (list.equals("PostImageList")) {
                            images.add(key);
                        }
                    }
                }
            }
            String text = "";
            JSONObject content = j.getJSONObject("PostContent");
            if (content != null && content.getJSONArray("content") != null) {
                for (Object part : content.getJSONArray("content")) {
                    text += ((JSONObject) part).getString("text") == null ? "" : ((JSONObject) part).getString("text");
                }
            }
            JSONObject p = st.insert("posts", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("topicUid", j.getString("TopicUID"))
                    .fluentPut("activeUid", j.getString("ActiveUID")).fluentPut("content", text).fluentPut("images", images)
                    .fluentPut("language", j.getString("Language")));
            return status(0).fluentPut("PostUID", "" + p.getIntValue("id"));
        }, "community_AddPostWebservice");
        s.on(r -> {
            st.insert("complaints", new JSONObject(r.json.isEmpty() ? new java.util.HashMap<>(r.p) : r.json));
            return status("19004");
        }, "community_Complaint", "complaint_resource");
        s.on(r -> status(59015).fluentPut("ItemList", st.catalog.getJSONArray("complaintTypes")), "community_GetComplaintsTypesByLanguage");
        s.on(r -> status(80008).fluentPut("totalCount", st.count("posts", p -> r.s("activeuid").equals(p.getString("activeUid")))), "CommunityGetTagCount");
        s.on(r -> status(0).fluentPut("Count", st.count("praises", x -> true)), "CommunityGetScoreCount");
        s.on(r -> {
            // a comment jump names a post (its id as activeuid): the topic is the post's
            JSONObject p = r.route.equals("community_comment_jump_param_url") ? st.byId("posts", r.i("activeuid", 0)) : null;
            String uid = p == null ? r.s("topicuid") : p.getString("topicUid");
            JSONObject t = st.cat("topics").stream().filter(x -> x.getString("uid").equals(uid) || p == null && x.getString("activeUid").equals(r.s("activeuid")))
                    .findFirst().orElse(null);
            return t == null ? status(404) : status(0).fluentPut("TopicInfo", topic(st, r, t)).fluentPut("TopicUID", t.getString("uid"))
                    .fluentPut("ActiveUID", t.getString("activeUid")).fluentPut("TopicTitle", rich(t.getString("title"))).fluentPut("Status", 1);
        }, "data_community_jump_param_url", "community_comment_jump_param_url");

        // people
        s.on(r -> {
            JSONObject viewer = viewer(st, r);
            boolean fans = r.route.equals("community_fans_list");
            int id = r.i("UserID", viewer == null ? 0 : viewer.getIntValue("id"));
            List<JSONObject> rows = st.where("follows", f -> f.getIntValue(fans ? "targetUserId" : "userId") == id);
            List<JSONObject> page = after(rows, r.i("EndOffset", 0), r.i("Count", 20), f -> f);
            List<JSONObject> people = page.stream().map(f -> st.byId("users", f.getIntValue(fans ? "userId" : "targetUserId")))
                    .filter(x -> x != null).map(x -> person(st, x, viewer)).collect(Collectors.toList());
            return status(0).fluentPut("statusCode", 0).fluentPut(fans ? "UserFans" : "UserFollowings", people)
                    .fluentPut(fans ? "FansCount" : "FollowingCount", rows.size()).fluentPut("EndOffset", endOffset(r, page, "id"));
        }, "community_fans_list", "community_get_user_followings");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status(-100);
            }
            int me = u.getIntValue("id");
            int other = r.i("FollowId", 0);
            st.remove("follows", f -> f.getIntValue("userId") == me && f.getIntValue("targetUserId") == other);
            if (r.route.equals("community_following")) {
                if (SocialApi.blocking(st, me, other) != 0) {
                    return status(113101);
                }
                st.insert("follows", new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", other));
                tell(s, r, other, 6);
            }
            return status(0).fluentPut("RelationType", relation(st, u, other));
        }, "community_following", "community_cancel_following");
        s.on(r -> {
            JSONObject viewer = viewer(st, r);
            List<JSONObject> others = st.where("users", u -> viewer == null || (u.getIntValue("id") != viewer.getIntValue("id")
                    && relation(st, viewer, u.getIntValue("id")) < 2));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : SocialApi.sample(others, r.i("PageSize", 10))) {
                JSONArray posts = new JSONArray();
                for (JSONObject p : st.where("posts", x -> x.getIntValue("userId") == u.getIntValue("id")).stream().limit(3).collect(Collectors.toList())) {
                    JSONArray imgs = p.getJSONArray("images");
                    posts.add(new JSONObject().fluentPut("PostUid", "" + p.getIntValue("id"))
                            .fluentPut("ThumbnailImage", imgs == null || imgs.isEmpty() ? "" : SocialApi.fileUrl(r, imgs.getString(0)))
                            .fluentPut("ImageType", imgs == null || imgs.isEmpty() ? "jpg" : gifOrJpg(imgs.getString(0))));
                }
                out.add(new JSONObject().fluentPut("RecommendUser", person(st, u, viewer).fluentPut("UserName", u.getString("userName")))
                        .fluentPut("RecommendTypeId", 1).fluentPut("Post", posts));
            }
            // a user one may know comes with where one knows them from, as the may-know rows read it
            return r.route.equals("community_get_may_know_users") ? status(0).fluentPut("MayKnowUsers", out.stream().map(v -> v.getJSONObject("RecommendUser")
                    .fluentPut("ContactFrom", "Phone").fluentPut("FromNickName", v.getJSONObject("RecommendUser").getString("NickName"))).collect(Collectors.toList()))
                    : status(0).fluentPut("Value", out);
        }, "community_get_recommend_users_by_random", "community_get_may_know_users");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status(-100);
            }
            // what the people the user follows did: their posts (9), follows (8), comments (19) and praises (20), newest first
            Set<Integer> following = st.where("follows", f -> f.getIntValue("userId") == u.getIntValue("id"))
                    .stream().map(f -> f.getIntValue("targetUserId")).collect(Collectors.toSet());
            List<JSONObject> rows = new ArrayList<>();
            String[] tables = {"posts", "follows", "postComments", "praises"};
            int[] kinds = {9, 8, 19, 20};
            for (int i = 0; i < tables.length; i++) {
                int kind = kinds[i];
                st.where(tables[i], x -> following.contains(x.getIntValue("userId"))).forEach(x -> rows.add(x.clone().fluentPut("kind", kind)));
            }
            rows.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("id")));
            if (r.route.equals("community_get_feeds_count")) {
                long seen = u.getLongValue("feedsSeen");
                return status(0).fluentPut("Count", rows.stream().filter(p -> p.getLongValue("createTimeUtc") > seen).count());
            }
            u.put("feedsSeen", System.currentTimeMillis());
            List<JSONObject> feeds = after(rows, r.i("EndOffset", 0), r.i("Count", 20), x -> {
                JSONObject who = st.byId("users", x.getIntValue("userId"));
                int kind = x.getIntValue("kind");
                // 9: the user joined an activity with a post; 19, 20: commented on, praised a post; Content is the feed's own JSON (TimeLineContentBean)
                JSONObject p = kind == 9 ? x : kind == 8 ? new JSONObject() : st.byId("posts", x.getIntValue("postId"));
                JSONObject topic = st.cat("topics").stream().filter(t -> t.getString("uid").equals(p.getString("topicUid"))).findFirst().orElse(new JSONObject());
                JSONArray shots = new JSONArray();
                for (Object key : p.getJSONArray("images") == null ? new JSONArray() : p.getJSONArray("images")) {
                    shots.add(new JSONObject().fluentPut("ImagePath", SocialApi.fileUrl(r, (String) key)).fluentPut("ImageType", gifOrJpg((String) key)));
                }
                JSONObject owner = st.byId("users", kind == 8 ? x.getIntValue("targetUserId") : p.getIntValue("userId"));
                JSONObject content = kind == 8 ? new JSONObject().fluentPut("FollowedUserId", x.getIntValue("targetUserId"))
                        .fluentPut("NickName", owner == null ? "" : owner.getString("nickName")).fluentPut("UserAvatar", owner == null ? "" : owner.getString("avatarUrl"))
                        : kind == 9 ? new JSONObject().fluentPut("ActivityName", topic.getString("title")).fluentPut("ActivityUid", p.getString("activeUid"))
                        .fluentPut("TopicUid", p.getString("topicUid")).fluentPut("PostUid", "" + p.getIntValue("id")).fluentPut("UserWords", p.getString("content"))
                        .fluentPut("CommentImages", shots)
                        : new JSONObject().fluentPut("PostOwner", p.getIntValue("userId")).fluentPut("PostOwnerNickName", owner == null ? "" : owner.getString("nickName"))
                        .fluentPut("PostImages", shots).fluentPut("PostContent", p.getString("content")).fluentPut("PostUid", "" + p.getIntValue("id"))
                        .fluentPut("ActivityUid", p.getString("activeUid")).fluentPut("Comment", kind == 19 ? x.getString("content") : null);
                return new JSONObject(true).fluentPut("FeedId", x.getIntValue("id")).fluentPut("EventType", kind).fluentPut("EventUserId", x.getIntValue("userId"))
                        .fluentPut("EventUserNickName", who == null ? "" : who.getString("nickName")).fluentPut("EventUserAvatar", who == null ? "" : who.getString("avatarUrl"))
                        .fluentPut("Content", content.toJSONString()).fluentPut("EventTime", x.getLongValue("createTimeUtc")).fluentPut("ServerTime", System.currentTimeMillis());
            });
            return status(0).fluentPut("Feeds", feeds).fluentPut("EndOffset", endOffset(r, feeds, "FeedId"));
        }, "community_get_feeds", "community_get_feeds_count");
        s.on(r -> {
            JSONObject viewer = viewer(st, r);
            List<JSONObject> posts = st.where("posts", SocialApi.visible(st, viewer));
            posts.sort(Comparator.comparingInt((JSONObject p) -> -st.count("praises", x -> x.getIntValue("postId") == p.getIntValue("id"))));
            return status(0).fluentPut("Post_List", posts.stream().limit(r.i("count", 10)).map(p -> post(st, r, p, viewer)).collect(Collectors.toList()));
        }, "get_recommend_user_post");
        s.on(r -> {
            JSONObject u = st.byId("users", r.i("useruid", 0));
            // 18003: not banned from posting
            return status(u != null && u.getBooleanValue("banned") ? -59513 : 18003);
        }, "panned_infomation", "check_banned_to_post_status");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null && !r.route.equals("check_blacklist")) {
                return status(-100);
            }
            int me = r.route.equals("check_blacklist") ? r.i("MyId", 0) : u.getIntValue("id");
            int other = r.route.equals("check_blacklist") ? r.i("OthersId", 0) : r.i("BlacklistUserId", 0);
            if (r.route.equals("join_blacklist")) {
                st.remove("blacklist", b -> b.getIntValue("userId") == me && b.getIntValue("targetUserId") == other);
                st.insert("blacklist", new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", other));
                st.remove("follows", f -> (f.getIntValue("userId") == me && f.getIntValue("targetUserId") == other)
                        || (f.getIntValue("userId") == other && f.getIntValue("targetUserId") == me));
            } else if (r.route.equals("remove_blacklist")) {
                st.remove("blacklist", b -> b.getIntValue("userId") == me && b.getIntValue("targetUserId") == other);
            }
            return status(0).fluentPut("IsIn", SocialApi.blocking(st, me, other) % 2)
                    .fluentPut("Blacklist", st.where("blacklist", b -> b.getIntValue("userId") == me).stream()
                            .map(b -> st.byId("users", b.getIntValue("targetUserId"))).filter(x -> x != null)
                            .map(x -> person(st, x, u)).collect(Collectors.toList()));
        }, "get_blacklist", "join_blacklist", "remove_blacklist", "check_blacklist");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            List<JSONObject> out = new ArrayList<>();
            for (String id : r.s("UserIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(new JSONObject().fluentPut("UserId", Integer.parseInt(id.trim())).fluentPut("RelationType", relation(st, u, Integer.parseInt(id.trim()))));
                }
            }
            return status(0).fluentPut("RelationTypes", out);
        }, "get_user_relation");
        s.on(r -> {
            JSONObject u = viewer(st, r);
            if (u == null) {
                return status(-100);
            }
            List<JSONObject> mine = st.where("messages", m -> m.getIntValue("userId") == u.getIntValue("id"));
            int unread = (int) mine.stream().filter(m -> !m.getBooleanValue("read")).count();
            return status(0).fluentPut("Amount", unread).fluentPut("CurrServerTime", System.currentTimeMillis()).fluentPut("IMSystemStatus", 0)
                    .fluentPut("IMSystemItems", new JSONArray()).fluentPut("Items", new JSONArray())
                    .fluentPut("SystemMessItems", mine.stream().map(m -> {
                        JSONObject from = st.byId("users", m.getIntValue("senderId"));
                        return new JSONObject(true).fluentPut("MessageUID", "" + m.getIntValue("id")).fluentPut("SenderName", from == null ? "" : from.getString("nickName"))
                                .fluentPut("SenderICO", from == null ? "" : from.getString("avatarUrl")).fluentPut("ReceiverUID", "" + u.getIntValue("id"))
                                .fluentPut("ContentType", "" + m.getIntValue("actionId")).fluentPut("ShowDetailText", m.getString("message"))
                                .fluentPut("ShowPopusText", m.getString("message")).fluentPut("CreateTime", m.getLongValue("createTimeUtc")).fluentPut("IsSystem", false);
                    }).collect(Collectors.toList()));
        }, "community_notification_get_message_list_url");
    }
}
