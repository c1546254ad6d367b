/*
 * Part of the server replacement (see AppServer): the newer API that SSConstants names (cdn,
 * accounts and social hosts), answered in the SSBaseBeans envelope {statusCode, description,
 * response}: resources from the catalog, and accounts, avatars, favourites, posts, comments,
 * likes, follows, blacklist and messages from the store. Resource paths are relative; the app
 * joins them to SSConstantsInfo.getBaseUrl().
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class SocialApi {
    static final int TOKEN_ERROR = -100;
    private static final Random RANDOM = new Random();

    static JSONObject ok(Object response) {
        return new JSONObject(true).fluentPut("statusCode", 0).fluentPut("description", "").fluentPut("response", response);
    }

    static JSONObject err(int code, String description) {
        return new JSONObject(true).fluentPut("statusCode", code).fluentPut("description", description);
    }

    /** A catalog resource (cartoon type 1 or emoticon type 2) in the field names the beans read. */
    static JSONObject res(JSONObject c) {
        String code = c.getString("code");
        String png = "res/" + code + ".png";
        String gif = c.getBooleanValue("gif") ? "res/" + code + ".gif" : "";
        return new JSONObject(true).fluentPut("id", c.getIntValue("id")).fluentPut("resourceCode", code).fluentPut("caricatureCode", code)
                .fluentPut("code", code).fluentPut("fileName", code + ".png").fluentPut("filePathBig", png).fluentPut("filePathSmall", png)
                .fluentPut("filePath200", png).fluentPut("filePath400", png).fluentPut("previewPath", png).fluentPut("keyFramePath", png)
                .fluentPut("hasGif", !gif.isEmpty()).fluentPut("gifFileName", gif.isEmpty() ? "" : code + ".gif")
                .fluentPut("gifFilePathSmall", gif).fluentPut("gifFilePathBig", gif).fluentPut("headGender", c.getString("gender"))
                .fluentPut("resourceTypeId", c.getIntValue("type")).fluentPut("resourceType", c.getIntValue("type"))
                .fluentPut("packId", c.getIntValue("pack")).fluentPut("needPay", c.getBooleanValue("payView") || c.getBooleanValue("payHD"))
                .fluentPut("needPayHD", c.getBooleanValue("payHD")).fluentPut("needPayView", c.getBooleanValue("payView"))
                .fluentPut("displayDate", c.getString("date") + " 00:00:00");
    }

    /** Catalog resources of a type (0 both) that fit the request's gender, keyword and pay filters. */
    static List<JSONObject> resources(Store store, AppServer.Req r, int type) {
        // 6 (or none) asks for any head, else one letter per chosen head: M, F are the catalog's 1, 2 (a digit per head, 0 either)
        String gender = (r.s("headGender").isEmpty() ? r.s("gender") : r.s("headGender")).replace('M', '1').replace('F', '2');
        String keyword = r.s("keyword").trim().toLowerCase(Locale.ROOT);
        int payView = r.i("payView", 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.cat("resources")) {
            if ((type == 0 || c.getIntValue("type") == type)
                    && (gender.isEmpty() || gender.equals("-1") || gender.equals("6")
                        || c.getString("gender").chars().allMatch(g -> g == '0' || gender.indexOf(g) >= 0))
                    && (keyword.isEmpty() || (c.getString("keywords") + "," + c.getString("code")).toLowerCase(Locale.ROOT).contains(keyword))
                    && (payView == 0 || (payView == 2) == c.getBooleanValue("payView"))) {
                out.add(c);
            }
        }
        return out;
    }

    static List<JSONObject> sample(List<JSONObject> rows, int count) {
        List<JSONObject> copy = new ArrayList<>(rows);
        Collections.shuffle(copy, RANDOM);
        return copy.subList(0, Math.min(Math.max(count, 0), copy.size()));
    }

    /** A page of rows (newest first): marker is the id of the last row of the page before. */
    static JSONObject page(AppServer.Req r, List<JSONObject> rows, Function<JSONObject, Object> view) {
        int count = r.i("fetchCount", r.i("count", 20));
        int marker = r.i("marker", 0);
        JSONArray data = new JSONArray();
        int last = 0;
        boolean truncated = false;
        for (JSONObject row : rows) {
            if (marker > 0 && row.getIntValue("id") >= marker) {
                continue;
            }
            if (data.size() == count) {
                truncated = true;
                break;
            }
            data.add(view.apply(row));
            last = row.getIntValue("id");
        }
        return new JSONObject(true).fluentPut("data", data).fluentPut("nextMarker", truncated ? "" + last : "").fluentPut("truncated", truncated);
    }

    /** Where an uploaded file key (temporary/x, or bucket:temporary/x) is served. */
    static String fileUrl(AppServer.Req r, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key == null ? "" : key;
        }
        return r.cdn() + (key.indexOf(':') >= 0 ? key.substring(key.indexOf(':') + 1) : key);
    }

    static JSONObject simple(JSONObject user) {
        JSONObject u = user == null ? new JSONObject() : user;
        return new JSONObject(true).fluentPut("userId", u.getIntValue("id")).fluentPut("nickName", u.getString("nickName"))
                .fluentPut("nickname", u.getString("nickName")).fluentPut("avatarUrl", u.getString("avatarUrl"));
    }

    static JSONObject profile(Store store, JSONObject u) {
        int id = u.getIntValue("id");
        List<JSONObject> posts = store.where("compositions", c -> c.getIntValue("userId") == id);
        Set<Integer> postIds = posts.stream().map(c -> c.getIntValue("id")).collect(Collectors.toSet());
        return simple(u).fluentPut("gender", u.getString("gender")).fluentPut("userSign", u.getString("userSign"))
                .fluentPut("birthYear", u.getInteger("birthYear")).fluentPut("birthMonth", u.getInteger("birthMonth"))
                .fluentPut("birthDay", u.getInteger("birthDay")).fluentPut("profileBgImg", u.getString("profileBgImg"))
                .fluentPut("loginedPhone", u.getString("phone")).fluentPut("vip", u.getIntValue("vip"))
                .fluentPut("followingCount", store.count("follows", f -> f.getIntValue("userId") == id))
                .fluentPut("followerCount", store.count("follows", f -> f.getIntValue("targetUserId") == id))
                .fluentPut("compositionCount", posts.size())
                .fluentPut("compositionLikedCount", store.count("likes", l -> postIds.contains(l.getIntValue("compositionId"))));
    }

    /** A post in the form of SocialItem and SocialItemDetail. */
    static JSONObject composition(Store store, AppServer.Req r, JSONObject c, JSONObject viewer) {
        int id = c.getIntValue("id");
        JSONObject poster = store.byId("users", c.getIntValue("userId"));
        JSONObject original = store.byId("compositions", c.getIntValue("originalCompositionId"));
        JSONArray items = new JSONArray();
        JSONArray sent = c.getJSONArray("items");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject item = sent.getJSONObject(i);
            JSONObject found = store.cat("resources").stream().filter(x -> x.getString("code").equals(item.getString("resourceCode"))).findFirst().orElse(null);
            JSONObject resource = found == null ? new JSONObject().fluentPut("resourceCode", item.getString("resourceCode")) : res(found);
            resource.put("resourceType", item.getIntValue("resourceType"));
            items.add(new JSONObject(true).fluentPut("itemId", i + 1).fluentPut("layoutStructure", item.getString("layoutStructure"))
                    .fluentPut("resource", resource).fluentPut("headInfoBeanListString", item.getString("headInfoBeanListString")));
        }
        boolean liked = viewer != null && store.count("likes", l -> l.getIntValue("compositionId") == id && l.getIntValue("userId") == viewer.getIntValue("id")) > 0;
        return new JSONObject(true).fluentPut("id", id).fluentPut("originalCompositionId", c.getIntValue("originalCompositionId"))
                .fluentPut("previewImg", fileUrl(r, c.getString("previewImgFileKey"))).fluentPut("originalBgImg", fileUrl(r, c.getString("originalBgImgFileKey")))
                .fluentPut("intro", c.getString("intro")).fluentPut("filter", c.getIntValue("filter")).fluentPut("hasGif", c.getBooleanValue("hasGif"))
                .fluentPut("likeCount", store.count("likes", l -> l.getIntValue("compositionId") == id))
                .fluentPut("commentCount", store.count("comments", m -> m.getIntValue("compositionId") == id))
                .fluentPut("creator", original == null ? null : simple(store.byId("users", original.getIntValue("userId")))).fluentPut("author", simple(poster))
                .fluentPut("canRemix", !items.isEmpty()).fluentPut("createTimeUtc", c.getLongValue("createTimeUtc"))
                .fluentPut("headGender", items.isEmpty() ? "" : items.getJSONObject(0).getJSONObject("resource").getString("headGender"))
                .fluentPut("template", String.join(",", c.getJSONArray("tags") == null ? new ArrayList<>() : c.getJSONArray("tags").toJavaList(String.class)))
                .fluentPut("needPayView", "").fluentPut("liked", liked).fluentPut("isLiked", liked).fluentPut("items", items);
    }

    /** Posts hidden from a viewer: those of users either of them blocked. */
    static Predicate<JSONObject> visible(Store store, JSONObject viewer) {
        if (viewer == null) {
            return c -> true;
        }
        int me = viewer.getIntValue("id");
        Set<Integer> blocked = new HashSet<>();
        for (JSONObject b : store.where("blacklist", b -> b.getIntValue("userId") == me || b.getIntValue("targetUserId") == me)) {
            blocked.add(b.getIntValue("userId") == me ? b.getIntValue("targetUserId") : b.getIntValue("userId"));
        }
        return c -> !blocked.contains(c.getIntValue("userId"));
    }

    /** 0 none, 1 the viewer follows the user, 4 the user follows the viewer, 3 both. */
    static int relationship(Store store, int me, int other) {
        boolean following = store.count("follows", f -> f.getIntValue("userId") == me && f.getIntValue("targetUserId") == other) > 0;
        boolean followed = store.count("follows", f -> f.getIntValue("userId") == other && f.getIntValue("targetUserId") == me) > 0;
        return following ? (followed ? 3 : 1) : (followed ? 4 : 0);
    }

    /** 0 none, 1 the viewer blocked the user, 2 the user blocked the viewer, 3 both. */
    static int blocking(Store store, int me, int other) {
        boolean mine = store.count("blacklist", b -> b.getIntValue("userId") == me && b.getIntValue("targetUserId") == other) > 0;
        boolean theirs = store.count("blacklist", b -> b.getIntValue("userId") == other && b.getIntValue("targetUserId") == me) > 0;
        return mine ? (theirs ? 3 : 1) : (theirs ? 2 : 0);
    }

    /**
     * Tells a user of something another did, unless the user switched that kind off. The kinds are
     * those the message list reads: 1 a like, 2 a comment on the user's post, 3 a mention (a reply
     * is shown "@" its comment's writer); the settings switch comments off as 1 and replies as 2.
     */
    static void notify(Store store, int toUserId, JSONObject from, int actionId, int objectId, String message) {
        if (from == null || toUserId == from.getIntValue("id")
                || store.count("switches", s -> s.getIntValue("userId") == toUserId && s.getIntValue("actionId") == actionId - 1 && !s.getBooleanValue("isOpen")) > 0) {
            return;
        }
        store.insert("messages", new JSONObject().fluentPut("userId", toUserId).fluentPut("senderId", from.getIntValue("id"))
                .fluentPut("actionId", actionId).fluentPut("objectId", objectId).fluentPut("message", message).fluentPut("read", false));
    }

    static List<JSONObject> packs(Store store, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.cat("packs")) {
            if (test.test(p)) {
                JSONArray items = new JSONArray();
                for (JSONObject c : store.cat("resources")) {
                    if (c.getIntValue("pack") == p.getIntValue("id")) {
                        items.add(res(c));
                    }
                }
                out.add(new JSONObject(true).fluentPut("id", p.getIntValue("id")).fluentPut("packId", p.getIntValue("id"))
                        .fluentPut("categoryId", p.getIntValue("categoryId")).fluentPut("packName", p.getString("name"))
                        .fluentPut("bannerPath", "res/pack" + p.getIntValue("id") + ".png").fluentPut("tipBannerPath", "res/pack" + p.getIntValue("id") + ".png")
                        .fluentPut("googleplaySku", p.getString("sku")).fluentPut("items", items));
            }
        }
        return out;
    }

    static void register(AppServer s) {
        Store st = s.store;
        // resources (cdn host)
        s.on(r -> ok(sample(resources(st, r, 1), r.i("count", 20)).stream().map(SocialApi::res).collect(Collectors.toList())),
                "Api/Commend/RandomCaricature");
        s.on(r -> {
            for (String id : (r.s("upvoteIds") + "," + r.s("downvoteIds")).split(",")) {
                if (!id.trim().isEmpty()) {
                    st.insert("votes", new JSONObject().fluentPut("resourceId", id.trim()).fluentPut("up", r.s("upvoteIds").contains(id)));
                }
            }
            return ok(null);
        }, "Api/Commend/vote");
        s.on(r -> {
            if (!r.s("keyword").trim().isEmpty()) {
                st.insert("searches", new JSONObject().fluentPut("keyword", r.s("keyword").trim().toLowerCase(Locale.ROOT)));
            }
            List<JSONObject> found = resources(st, r, r.i("resourceType", 0));
            Collections.reverse(found);
            return ok(page(r, found, SocialApi::res).getJSONArray("data"));
        }, "Api/Search/Resource");
        // the keyword's emoticons (or cartoons) in a random order, as the list SearchEmoticonResult reads
        s.on(r -> ok(sample(resources(st, r, r.route.endsWith("randomemoticon") ? 2 : 1), r.i("count", 20)).stream()
                .map(SocialApi::res).collect(Collectors.toList())), "Api/Search/RandomEmoticon", "Api/Search/RandomCaricature");
        s.on(r -> {
            List<JSONObject> found = resources(st, r, r.i("resourceType", 1));
            found.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            JSONObject paged = page(r, found, SocialApi::res);
            return r.i("resourceType", 1) == 2 ? paged.getJSONArray("data")
                    : ok(paged).fluentPut("rows", paged.getJSONArray("data"));
        }, "Api/Commend/GetNew");
        s.on(r -> {
            List<JSONObject> found = resources(st, r, 0);
            found.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            int size = r.i("size", 20);
            int from = Math.max(r.i("index", 0), 0) * size;
            return ok(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())).stream().map(SocialApi::res).collect(Collectors.toList()));
        }, "Api/Commend/GetDailyNew");
        s.on(r -> ok(st.cat("categories").stream().map(c -> new JSONObject(true).fluentPut("id", c.getIntValue("id")).fluentPut("name", c.getString("name"))
                .fluentPut("iconPath", "res/cate" + c.getIntValue("id") + ".png").fluentPut("activeIconPath", "res/cate" + c.getIntValue("id") + ".png")
                .fluentPut("page", c.getIntValue("page"))).collect(Collectors.toList())), "Api/EmoticonPack/GetCategory");
        s.on(r -> ok(packs(st, p -> p.getIntValue("categoryId") == r.i("categoryId", -1))), "Api/EmoticonPack/GetPacksByCategoryId");
        s.on(r -> {
            List<String> ids = Arrays.asList(r.s("packIds").split(","));
            return ok(packs(st, p -> ids.contains("" + p.getIntValue("id"))));
        }, "Api/EmoticonPack/GetPacksByPackIds");
        s.on(r -> {
            // the emoticons of the day: the same for everyone until midnight UTC
            List<JSONObject> emoticons = resources(st, new AppServer.Req(), 2);
            Collections.shuffle(emoticons, new Random(LocalDate.now(ZoneOffset.UTC).toEpochDay()));
            long midnight = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) * 1000;
            return ok(new JSONObject(true).fluentPut("nextRemainingTime", midnight - System.currentTimeMillis())
                    .fluentPut("emoticons", emoticons.subList(0, Math.min(r.i("count", 6), emoticons.size())).stream().map(SocialApi::res).collect(Collectors.toList())));
        }, "Api/Emoticon/GetDailyEmoticons");
        s.on(r -> {
            // the catalog's keywords, the most searched first
            List<JSONObject> words = st.cat("hotKeywords");
            words.sort(Comparator.comparingInt((JSONObject w) -> -st.count("searches", q -> q.getString("keyword").equalsIgnoreCase(w.getString("keyword")))));
            return ok(words);
        }, "Api/Search/GetHotKeyword");
        s.on(r -> ok(st.cat("categories").stream().map(c -> new JSONObject(true).fluentPut("id", c.getIntValue("id"))
                .fluentPut("version", c.getIntValue("version")).fluentPut("keyName", "cate_" + c.getIntValue("id"))).collect(Collectors.toList())), "Api/Config/GetDataVersion");
        s.on(r -> ok(st.catalog.getJSONArray("dressingCategories")), "API/FaceEdit/getNCategory_v_1_0_1");
        s.on(r -> {
            JSONArray groups = new JSONArray();
            for (JSONObject g : st.cat("dressing")) {
                if (g.getIntValue("categoryId") == r.i("categoryId", -1)) {
                    JSONArray items = new JSONArray();
                    for (Object code : g.getJSONArray("codes")) {
                        items.add(new JSONObject(true).fluentPut("code", code).fluentPut("iconPath", "res/" + code + ".png").fluentPut("filePath", "res/" + code + ".png")
                                .fluentPut("gender", g.getIntValue("gender")).fluentPut("resourceTypeId", g.getIntValue("categoryId")));
                    }
                    groups.add(new JSONObject(true).fluentPut("name", g.getString("name")).fluentPut("categoryId", g.getIntValue("categoryId"))
                            .fluentPut("gender", g.getIntValue("gender")).fluentPut("ageRange", g.getIntValue("ageRange")).fluentPut("items", items));
                }
            }
            return ok(groups);
        }, "API/FaceEdit/GetNMakeupsByCategoryId");
        s.on(r -> ok(st.catalog.getJSONArray("hairColors")), "Api/Config/GetNHairColor");

        // accounts
        s.on(r -> {
            if (r.s("userName").isEmpty()) {
                return err(1, "userName is empty");
            }
            JSONObject user = st.account(r.s("loginType"), r.s("userName"));
            user.put("device", r.s("device"));
            return ok(new JSONObject(true).fluentPut("token", st.login(user)).fluentPut("profile", profile(st, user)));
        }, "Api/User/Login");
        s.on(r -> {
            st.remove("sessions", x -> r.s("token").equals(x.getString("token")));
            return ok(null);
        }, "Api/User/Logout");
        s.on(r -> withUser(st, r, u -> ok(profile(st, u))), "Api/User/GetProfile", "Api/User/GetUserByToken");
        s.on(r -> {
            JSONObject u = st.byId("users", r.i("userId", 0));
            return u == null ? err(404, "no such user") : ok(profile(st, u));
        }, "Api/User/GetProfileById");
        s.on(r -> withUser(st, r, u -> {
            for (String k : new String[]{"nickName", "userGender", "userSign", "birthYear", "birthMonth", "birthDay", "avatarUrl", "profileBgImgFileKey", "avatarFileKey"}) {
                if (!r.s(k).isEmpty()) {
                    String v = r.s(k);
                    u.put(k.equals("userGender") ? "gender" : k.equals("profileBgImgFileKey") ? "profileBgImg" : k.equals("avatarFileKey") ? "avatarUrl" : k,
                            k.endsWith("FileKey") ? fileUrl(r, v) : v);
                }
            }
            return ok(null);
        }), "Api/User/SaveProfile");
        s.on(r -> withUser(st, r, u -> {
            int id = u.getIntValue("id");
            for (String t : new String[]{"sessions", "follows", "blacklist", "resFavorites", "likes", "privateAvatars", "publicAvatars"}) {
                st.remove(t, x -> x.getIntValue("userId") == id || x.getIntValue("targetUserId") == id);
            }
            st.remove("compositions", x -> x.getIntValue("userId") == id);
            st.remove("users", x -> x.getIntValue("id") == id);
            return ok(1);
        }), "Api/User/Unregister");

        // avatars
        s.on(r -> withUser(st, r, u -> {
            JSONObject a = st.insert("sharedAvatars", new JSONObject().fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("iconPath", fileUrl(r, r.s("iconFileKey"))).fluentPut("avatarDataPath", fileUrl(r, r.s("avatarDataFileKey"))));
            return ok(a);
        }), "Api/Avatar/CreateSharedAvatar");
        s.on(r -> {
            JSONObject a = st.byId("sharedAvatars", r.i("id", 0));
            return a == null ? err(404, "no such avatar") : ok(a);
        }, "Api/Avatar/GetSharedAvatar");
        s.on(r -> withUser(st, r, u -> {
            st.remove("publicAvatars", x -> x.getIntValue("userId") == u.getIntValue("id"));
            JSONObject a = st.insert("publicAvatars", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("avatarId", r.i("avatarId", 0))
                    .fluentPut("iconPath", fileUrl(r, r.s("iconFileKey"))).fluentPut("avatarDataPath", fileUrl(r, r.s("avatarDataFileKey"))));
            return ok(a.fluentPut("shareId", a.getIntValue("id")));
        }), "Api/Avatar/SavePublicAvatar");
        s.on(r -> {
            JSONObject u = r.s("userId").isEmpty() ? st.user(r.s("token")) : st.byId("users", r.i("userId", 0));
            JSONObject a = u == null ? null : st.first("publicAvatars", x -> x.getIntValue("userId") == u.getIntValue("id"));
            return a == null ? err(404, "no public avatar") : ok(a);
        }, "Api/Avatar/GetPublicAvatar");
        // answers the avatar it took down (PublicAvatarResult), or none
        s.on(r -> withUser(st, r, u -> {
            JSONObject a = st.first("publicAvatars", x -> x.getIntValue("userId") == u.getIntValue("id"));
            st.remove("publicAvatars", x -> x == a);
            return ok(a);
        }), "Api/Avatar/RemovePublicAvatar");
        s.on(r -> withUser(st, r, u -> {
            JSONObject a = st.insert("privateAvatars", new JSONObject().fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("iconPath", fileUrl(r, r.s("iconFileKey"))).fluentPut("avatarDataPath", fileUrl(r, r.s("avatarDataFileKey"))));
            return ok(a.fluentPut("avatarId", a.getIntValue("id")));
        }), "Api/Avatar/SaveUserPrivateAvatar");
        s.on(r -> withUser(st, r, u -> ok(st.where("privateAvatars", x -> x.getIntValue("userId") == u.getIntValue("id")))), "Api/Avatar/GetUserPrivateAvatarsList");
        s.on(r -> withUser(st, r, u -> {
            JSONObject a = st.first("privateAvatars", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("id") == r.i("avatarId", 0));
            if (a == null) {
                return r.route.endsWith("exists") || r.route.endsWith("existsuserprivateavatar") ? ok(0) : err(404, "no such avatar");
            }
            if (r.route.endsWith("updateuserprivateavatar")) {
                a.fluentPut("iconPath", fileUrl(r, r.s("iconFileKey"))).fluentPut("avatarDataPath", fileUrl(r, r.s("avatarDataFileKey")));
            } else if (r.route.endsWith("removeuserprivateavatar")) {
                st.remove("privateAvatars", x -> x == a);
            }
            return r.route.endsWith("existsuserprivateavatar") ? ok(1) : ok(a);
        }), "Api/Avatar/UpdateUserPrivateAvatar", "Api/Avatar/RemoveUserPrivateAvatar", "Api/Avatar/ExistsUserPrivateAvatar", "Api/Avatar/GetUserPrivateAvatar");

        // favourites, in the store of the older favourites (ContentApi), so both lists show the same ones
        s.on(r -> withUser(st, r, u -> {
            String theme = r.route.endsWith("addcaricature") ? "1" : "2";
            st.remove("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id") && f.getString("resNumber").equals(r.s("resourceCode")));
            st.insert("resFavorites", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("resNumber", r.s("resourceCode")).fluentPut("themeId", theme));
            return ok(null);
        }), "Api/Favorite/AddCaricature", "Api/Favorite/AddEmotion");
        s.on(r -> withUser(st, r, u -> ok(st.remove("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id")
                && f.getString("resNumber").equals(r.s("resourceCode"))) ? 1 : 0)), "Api/Favorite/RemoveFavorite");
        s.on(r -> withUser(st, r, u -> {
            String theme = r.route.endsWith("getcaricaturefavorites") ? "1" : "2";
            Set<String> codes = st.where("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id") && theme.equals(f.getString("themeId")))
                    .stream().map(f -> f.getString("resNumber")).collect(Collectors.toSet());
            return ok(st.cat("resources").stream().filter(c -> codes.contains(c.getString("code"))).map(SocialApi::res).collect(Collectors.toList()));
        }), "Api/Favorite/GetCaricatureFavorites", "Api/Favorite/GetEmoticonFavorites");

        // purchases: a purchase counts only once the store has verified it, which no stand-in can
        s.on(r -> withUser(st, r, u -> {
            Set<Integer> bought = st.where("purchases", p -> p.getIntValue("userId") == u.getIntValue("id"))
                    .stream().map(p -> p.getIntValue("packId")).collect(Collectors.toSet());
            return ok(packs(st, p -> bought.contains(p.getIntValue("id"))));
        }), "Api/Purchase/GetStickerPack");
        s.on(r -> err(2, "purchase not verified"), "Api/Purchase/GooglePlayPayback");
        s.on(r -> withUser(st, r, u -> {
            JSONObject order = st.insert("wechatOrders", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("productId", r.s("productId"))
                    .fluentPut("productType", r.s("productType")).fluentPut("amount", r.s("amount")).fluentPut("paid", false));
            String prepay = "wx" + order.getIntValue("id");
            return ok(new JSONObject(true).fluentPut("prepayId", prepay).fluentPut("appPackage", "Sign=WXPay").fluentPut("noncestr", AppServer.md5(prepay.getBytes()))
                    .fluentPut("timestamp", "" + order.getLongValue("createTimeUtc") / 1000).fluentPut("sign", AppServer.md5((prepay + order.getLongValue("createTimeUtc")).getBytes())));
        }), "Api/Purchase/CreateWechatOrder");

        // social (posts)
        s.on(r -> {
            JSONObject viewer = st.user(r.s("token"));
            String route = r.route;
            Predicate<JSONObject> show = visible(st, viewer);
            List<JSONObject> rows;
            if (route.endsWith("followingcompositions")) {
                if (viewer == null) {
                    return err(TOKEN_ERROR, "token invalid");
                }
                Set<Integer> following = st.where("follows", f -> f.getIntValue("userId") == viewer.getIntValue("id"))
                        .stream().map(f -> f.getIntValue("targetUserId")).collect(Collectors.toSet());
                rows = st.where("compositions", c -> following.contains(c.getIntValue("userId")));
            } else if (route.endsWith("compositionsbyuser")) {
                rows = st.where("compositions", c -> c.getIntValue("userId") == r.i("userId", 0));
            } else if (route.endsWith("likedcompositions")) {
                if (viewer == null) {
                    return err(TOKEN_ERROR, "token invalid");
                }
                Set<Integer> liked = st.where("likes", l -> l.getIntValue("userId") == viewer.getIntValue("id"))
                        .stream().map(l -> l.getIntValue("compositionId")).collect(Collectors.toSet());
                rows = st.where("compositions", c -> liked.contains(c.getIntValue("id")) && show.test(c));
            } else if (route.endsWith("tmplcompositions")) {
                rows = st.where("compositions", c -> c.getJSONArray("items") != null && !c.getJSONArray("items").isEmpty() && show.test(c));
            } else {
                rows = st.where("compositions", show);
            }
            if (route.endsWith("hotcompositions")) {
                List<JSONObject> hot = new ArrayList<>(rows);
                hot.sort(Comparator.comparingInt((JSONObject c) -> -st.count("likes", l -> l.getIntValue("compositionId") == c.getIntValue("id"))));
                // the hot list is one ranking, not paged by id
                int count = r.i("fetchCount", 20);
                return ok(new JSONObject(true).fluentPut("data", hot.subList(0, Math.min(count, hot.size())).stream()
                        .map(c -> composition(st, r, c, viewer)).collect(Collectors.toList())).fluentPut("nextMarker", "").fluentPut("truncated", false));
            }
            return ok(page(r, rows, c -> composition(st, r, c, viewer)));
        }, "Api/Composition/GetAllCompositions", "Api/Composition/GetUserAllCompositions", "Api/Composition/GetHotCompositions",
                "Api/Composition/GetUserHotCompositions", "Api/Composition/GetFollowingCompositions", "Api/Composition/GetTmplCompositions",
                "Api/Composition/GetUserTmplCompositions", "Api/Composition/GetCompositionsByUser", "Api/My/GetLikedCompositions");
        s.on(r -> {
            JSONObject c = st.byId("compositions", r.i("id", 0));
            return c == null ? err(404, "no such composition") : ok(composition(st, r, c, st.user(r.s("token"))));
        }, "Api/Composition/GetComposition", "Api/Composition/GetCompositionDetails");
        s.on(r -> withUser(st, r, u -> {
            JSONObject c = r.json;
            JSONObject post = new JSONObject().fluentPut("userId", u.getIntValue("id"));
            for (String k : new String[]{"hasGif", "previewImgFileKey", "originalBgImgFileKey", "filter", "intro", "tags", "items"}) {
                post.put(k, c.get(k));
            }
            post.put("originalCompositionId", c.getIntValue("remixById"));
            return ok(st.insert("compositions", post).getIntValue("id"));
        }), "Api/My/SaveComposition");
        s.on(r -> withUser(st, r, u -> {
            int id = r.i("compositionId", 0);
            boolean removed = st.remove("compositions", c -> c.getIntValue("id") == id && c.getIntValue("userId") == u.getIntValue("id"));
            if (removed) {
                st.remove("comments", m -> m.getIntValue("compositionId") == id);
                st.remove("likes", l -> l.getIntValue("compositionId") == id);
            }
            return removed ? ok(null) : err(403, "not your composition");
        }), "Api/My/DeleteComposition");
        s.on(r -> withUser(st, r, u -> {
            st.insert("reports", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("compositionId", r.i("compositionId", 0))
                    .fluentPut("reasonType", r.i("reasonType", 0)).fluentPut("userComment", r.s("userComment")));
            return ok(null);
        }), "Api/My/ReportComposition");
        s.on(r -> withUser(st, r, u -> {
            int id = r.i("compositionId", 0);
            JSONObject c = st.byId("compositions", id);
            if (c == null) {
                return err(404, "no such composition");
            }
            st.remove("likes", l -> l.getIntValue("compositionId") == id && l.getIntValue("userId") == u.getIntValue("id"));
            if (r.route.endsWith("likecomposition") && !r.route.endsWith("dislikecomposition")) {
                st.insert("likes", new JSONObject().fluentPut("compositionId", id).fluentPut("userId", u.getIntValue("id")));
                notify(st, c.getIntValue("userId"), u, 1, id, "liked your work");
            }
            return ok(null);
        }), "Api/My/LikeComposition", "Api/My/DislikeComposition");
        s.on(r -> {
            JSONObject viewer = st.user(r.s("token"));
            List<Integer> liked = new ArrayList<>();
            for (String id : r.s("compositionIds").split(",")) {
                if (viewer != null && !id.trim().isEmpty() && st.count("likes", l -> l.getIntValue("userId") == viewer.getIntValue("id")
                        && ("" + l.getIntValue("compositionId")).equals(id.trim())) > 0) {
                    liked.add(Integer.parseInt(id.trim()));
                }
            }
            return ok(liked);
        }, "Api/My/ExistInLikedCompositionIds");
        s.on(r -> {
            int id = r.i("compositionId", 0);
            Set<Integer> users = st.where("likes", l -> l.getIntValue("compositionId") == id).stream().map(l -> l.getIntValue("userId")).collect(Collectors.toSet());
            return ok(page(r, st.where("users", u -> users.contains(u.getIntValue("id"))), SocialApi::simple));
        }, "Api/Composition/GetLikedUsers");
        s.on(r -> {
            // posts made from the same post (remixes) or from the same resources (similar)
            JSONObject viewer = st.user(r.s("token"));
            int id = r.i("compositionId", 0);
            JSONObject base = st.byId("compositions", id);
            Set<String> codes = codes(base);
            String code = r.s("resourceCode");
            String keyword = (r.s("keyword") + r.s("tag")).toLowerCase(Locale.ROOT);
            String route = r.route;
            Predicate<JSONObject> show = visible(st, viewer);
            List<JSONObject> rows = st.where("compositions", c -> c.getIntValue("id") != id && show.test(c) && (route.contains("remixes")
                    ? c.getIntValue("originalCompositionId") == id
                    : route.contains("similar") ? !Collections.disjoint(codes, codes(c))
                    : route.endsWith("byresourcecode") ? codes(c).contains(code)
                    : (c.getString("intro") + " " + c.get("tags")).toLowerCase(Locale.ROOT).contains(keyword)));
            if (route.endsWith("random")) {
                rows = sample(rows, rows.size());
            }
            List<Object> items = rows.subList(0, Math.min(r.i("fetchCount", r.i("count", 20)), rows.size())).stream()
                    .map(c -> composition(st, r, c, viewer)).collect(Collectors.toList());
            return route.endsWith("latest") ? ok(new JSONObject(true).fluentPut("totalNum", rows.size()).fluentPut("items", items))
                    : ok(items).fluentPut("truncated", items.size() < rows.size()).fluentPut("nextMarker", "");
        }, "Api/Search/RemixesLatest", "Api/Search/SimilarLatest", "Api/Search/RemixesRandom", "Api/Search/SimilarRandom",
                "Api/Search/ByResourceCode", "Api/Search/ByTag", "Api/Search/Compositions");

        // comments and replies
        s.on(r -> ok(page(r, st.where("comments", m -> m.getIntValue("compositionId") == r.i("compositionId", 0)), m -> comment(st, m))),
                "Api/Comment/GetCompositionComments");
        s.on(r -> ok(page(r, st.where("replies", m -> m.getIntValue("commentId") == r.i("commentId", 0)), m -> comment(st, m)
                .fluentPut("toUser", author(st, m.getIntValue("toUserId"))))), "Api/Comment/GetReplyComments");
        s.on(r -> withUser(st, r, u -> {
            JSONObject c = st.byId("compositions", r.i("compositionId", 0));
            if (c == null || r.s("content").trim().isEmpty()) {
                return err(400, "no such composition or empty content");
            }
            JSONObject m = st.insert("comments", new JSONObject().fluentPut("compositionId", c.getIntValue("id")).fluentPut("userId", u.getIntValue("id")).fluentPut("content", r.s("content")));
            notify(st, c.getIntValue("userId"), u, 2, c.getIntValue("id"), r.s("content"));
            return ok(m.getIntValue("id"));
        }), "Api/Comment/AddComment");
        s.on(r -> withUser(st, r, u -> {
            // a reply's id (the sheet's Reply on a reply) answers in its comment's thread, to the reply's writer
            JSONObject reply = st.byId("replies", r.i("commentId", 0));
            JSONObject comment = st.byId("comments", reply == null ? r.i("commentId", 0) : reply.getIntValue("commentId"));
            if (comment == null || r.s("content").trim().isEmpty()) {
                return err(400, "no such comment or empty content");
            }
            JSONObject m = st.insert("replies", new JSONObject().fluentPut("commentId", comment.getIntValue("id")).fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("toUserId", (reply == null ? comment : reply).getIntValue("userId")).fluentPut("content", r.s("content")));
            notify(st, (reply == null ? comment : reply).getIntValue("userId"), u, 3, comment.getIntValue("compositionId"), r.s("content"));
            return ok(m.getIntValue("id"));
        }), "Api/Comment/ReplyComment");
        s.on(r -> withUser(st, r, u -> {
            int id = r.i("commentId", 0);
            // a reply is deleted by its own id as a comment is (the sheet's Delete on a reply)
            JSONObject reply = st.byId("replies", id);
            JSONObject comment = st.byId("comments", reply == null ? id : reply.getIntValue("commentId"));
            JSONObject m = reply == null ? comment : reply;
            JSONObject post = comment == null ? null : st.byId("compositions", comment.getIntValue("compositionId"));
            // the writer of a comment, or of the post it is on, may delete it
            if (m == null || (m.getIntValue("userId") != u.getIntValue("id") && (post == null || post.getIntValue("userId") != u.getIntValue("id")))) {
                return err(403, "not your comment");
            }
            st.remove("comments", x -> x.getIntValue("id") == id);
            st.remove("replies", x -> x.getIntValue("commentId") == id || x.getIntValue("id") == id);
            return ok(id);
        }), "Api/Comment/DeleteComment");

        // relationships
        s.on(r -> withUser(st, r, u -> {
            List<JSONObject> out = new ArrayList<>();
            for (String id : r.s("userIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    int other = Integer.parseInt(id.trim());
                    out.add(new JSONObject(true).fluentPut("userId", other).fluentPut("targetUserId", u.getIntValue("id"))
                            .fluentPut("relationship", relationship(st, u.getIntValue("id"), other)));
                }
            }
            return ok(out);
        }), "Api/Relationship/GetRelationships");
        s.on(r -> withUser(st, r, u -> {
            int me = u.getIntValue("id");
            int other = r.i("targetUserId", 0);
            if (st.byId("users", other) == null || other == me) {
                return err(404, "no such user");
            }
            st.remove("follows", f -> f.getIntValue("userId") == me && f.getIntValue("targetUserId") == other);
            if (!r.route.endsWith("cancelfollow")) {
                st.insert("follows", new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", other));
            }
            return ok(new JSONObject(true).fluentPut("userId", me).fluentPut("targetUserId", other).fluentPut("relationship", relationship(st, me, other)));
        }), "Api/Relationship/Follow", "Api/Relationship/CancelFollow");
        s.on(r -> {
            int id = r.i("userId", 0);
            boolean followings = r.route.endsWith("getfollowings");
            JSONObject viewer = st.user(r.s("token"));
            List<JSONObject> rows = st.where("follows", f -> f.getIntValue(followings ? "userId" : "targetUserId") == id);
            return ok(page(r, rows, f -> {
                JSONObject other = st.byId("users", f.getIntValue(followings ? "targetUserId" : "userId"));
                return simple(other).fluentPut("relationship", viewer == null ? 0 : relationship(st, viewer.getIntValue("id"), other == null ? 0 : other.getIntValue("id")));
            }));
        }, "Api/Relationship/GetFollowings", "Api/Relationship/GetFollowers");

        // blacklist and subscriptions to a user's updates ("userid" in both)
        s.on(r -> withUser(st, r, u -> {
            int me = u.getIntValue("id");
            int other = r.i("userid", 0);
            String route = r.route;
            String table = route.contains("blocklist") ? "blacklist" : "subscriptions";
            if (route.contains("add") || route.contains("remove")) {
                st.remove(table, b -> b.getIntValue("userId") == me && b.getIntValue("targetUserId") == other);
                if (route.contains("add")) {
                    st.insert(table, new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", other));
                    if (table.equals("blacklist")) {
                        st.remove("follows", f -> (f.getIntValue("userId") == me && f.getIntValue("targetUserId") == other)
                                || (f.getIntValue("userId") == other && f.getIntValue("targetUserId") == me));
                    }
                }
            }
            return ok(table.equals("blacklist") ? blocking(st, me, other)
                    : st.count(table, b -> b.getIntValue("userId") == me && b.getIntValue("targetUserId") == other));
        }), "Api/Blocklist/ExistsUserBlocklist", "Api/Blocklist/AddUserBlocklist", "Api/Blocklist/RemoveUserBlocklist",
                "Api/Subscription/ExistsUser", "Api/Subscription/AddUser", "Api/Subscription/RemoveUser");
        s.on(r -> ok(page(r, st.where("blacklist", b -> b.getIntValue("userId") == r.i("userId", 0)), b -> simple(st.byId("users", b.getIntValue("targetUserId"))))),
                "Api/Blocklist/GetUserBlocklist");

        // messages
        s.on(r -> withUser(st, r, u -> ok(st.count("messages", m -> m.getIntValue("userId") == u.getIntValue("id") && !m.getBooleanValue("read")))), "Api/Msg/MessageRedDot");
        s.on(r -> withUser(st, r, u -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : st.where("messages", m -> m.getIntValue("userId") == u.getIntValue("id") && !m.getBooleanValue("read"))) {
                m.put("read", true);
                JSONObject sender = st.byId("users", m.getIntValue("senderId"));
                out.add(new JSONObject(true).fluentPut("senderId", m.getIntValue("senderId")).fluentPut("senderName", sender == null ? "" : sender.getString("nickName"))
                        .fluentPut("senderAvatarUrl", sender == null ? "" : sender.getString("avatarUrl")).fluentPut("message", m.getString("message"))
                        .fluentPut("actionId", m.getIntValue("actionId")).fluentPut("createTimeUtc", m.getLongValue("createTimeUtc"))
                        .fluentPut("objectId", m.getIntValue("objectId")).fluentPut("fromNum", 0));
            }
            return ok(out);
        }), "Api/Msg/getUnreadList");
        s.on(r -> withUser(st, r, u -> {
            List<JSONObject> out = new ArrayList<>();
            // the switches the notification settings screen sends and shows: 1, 2 and 3
            for (int action : new int[]{1, 2, 3}) {
                out.add(new JSONObject(true).fluentPut("actionId", action).fluentPut("isOpen", st.count("switches", x -> x.getIntValue("userId") == u.getIntValue("id")
                        && x.getIntValue("actionId") == action && !x.getBooleanValue("isOpen")) == 0));
            }
            return ok(out);
        }), "Api/Msg/getUserSwitcher");
        s.on(r -> withUser(st, r, u -> {
            st.remove("switches", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("actionId") == r.i("actionId", 0));
            st.insert("switches", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("actionId", r.i("actionId", 0))
                    .fluentPut("isOpen", Boolean.parseBoolean(r.s("isOpen"))));
            return ok(null);
        }), "Api/Msg/OperatingSwitcher");
        s.on(r -> withUser(st, r, u -> {
            st.remove("pushTokens", x -> x.getIntValue("userId") == u.getIntValue("id"));
            st.insert("pushTokens", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("firebaseToken", r.s("firebaseToken")));
            return ok(null);
        }), "Api/Firebase/AddOrUpdateToken");
        s.on(r -> {
            if (r.s("content").trim().isEmpty()) {
                return err(400, "empty feedback");
            }
            st.insert("feedback", new JSONObject().fluentPut("userId", r.i("userId", 0)).fluentPut("content", r.s("content"))
                    .fluentPut("imageUrl", r.s("imageUrl")).fluentPut("email", r.s("email")));
            return ok(null);
        }, "api/feedback/addUserFeedback");
    }

    static JSONObject author(Store st, int userId) {
        JSONObject u = st.byId("users", userId);
        return simple(u);
    }

    static JSONObject comment(Store st, JSONObject m) {
        return new JSONObject(true).fluentPut("id", m.getIntValue("id")).fluentPut("compositionId", m.getIntValue("compositionId"))
                .fluentPut("commentId", m.getIntValue("commentId")).fluentPut("content", m.getString("content"))
                .fluentPut("commentCount", st.count("replies", x -> x.getIntValue("commentId") == m.getIntValue("id")))
                .fluentPut("fromUser", author(st, m.getIntValue("userId"))).fluentPut("createTimeUtc", m.getLongValue("createTimeUtc"))
                .fluentPut("hideReply", false);
    }

    static Set<String> codes(JSONObject composition) {
        Set<String> codes = new HashSet<>();
        JSONArray items = composition == null ? null : composition.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            codes.add(items.getJSONObject(i).getString("resourceCode"));
        }
        return codes;
    }

    /** Runs a request that needs a signed-in user; a missing or ended session gets -100. */
    static Object withUser(Store st, AppServer.Req r, Function<JSONObject, Object> then) {
        JSONObject u = st.user(r.s("token"));
        return u == null ? err(TOKEN_ERROR, "token invalid") : then.apply(u);
    }
}
