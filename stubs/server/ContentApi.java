/*
 * Part of the server replacement (see AppServer): the older content services (the comic screens'
 * favourites, tags, ratings, feelings and resource data, saved faces, purchases made with beans,
 * awards) and the logs and reports the app sends. Resources come from the catalog; the rest from
 * the store. The status values are the ones the callers test.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

class ContentApi {
    static JSONObject status(int code) {
        return LegacyApi.status(code);
    }

    /** A catalog resource as the older ResourceLst bean reads it, with its author (a user of the store) as ArtInfo. */
    static JSONObject resourceLst(Store st, JSONObject c) {
        String code = c.getString("code");
        JSONObject author = st.byId("users", c.getIntValue("author"));
        return new JSONObject(true).fluentPut("UID", code).fluentPut("ID", c.getIntValue("id")).fluentPut("Name", code).fluentPut("TypeID", c.getIntValue("type"))
                .fluentPut("ICOPath", "res/" + code + ".png").fluentPut("ColorSourcePath", "res/" + code + ".png").fluentPut("BlackSourcePath", "res/" + code + ".png").fluentPut("Gender", c.getIntValue("gender"))
                .fluentPut("ThemeId", c.getIntValue("type")).fluentPut("Version", 1).fluentPut("Status", 1).fluentPut("Tags", c.getString("keywords"))
                .fluentPut("Content", "").fluentPut("Sequence", c.getIntValue("id"))
                .fluentPut("ArtInfo", new JSONObject(true).fluentPut("ID", author.getIntValue("id")).fluentPut("UID", "" + author.getIntValue("id"))
                        .fluentPut("AppUserID", "" + author.getIntValue("id")).fluentPut("NickName", author.getString("nickName"))
                        .fluentPut("ArtIco", author.getString("avatarUrl")).fluentPut("ArtSign", author.getString("userSign")).fluentPut("Gender", author.getString("gender")))
                // the head the picture holds, in the picture's gender (the product screen lays the user's head there)
                .fluentPut("ContentExtend", new JSONObject().fluentPut("Header", Arrays.asList(new JSONObject().fluentPut("Index", 0).fluentPut("Gender", c.getIntValue("gender")))));
    }

    static JSONObject resource(Store st, String code) {
        return st.cat("resources").stream().filter(c -> c.getString("code").equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    static JSONObject favorite(JSONObject f) {
        return new JSONObject(true).fluentPut("FavoriteUID", "" + f.getIntValue("id")).fluentPut("ThemeID", f.getString("themeId")).fluentPut("CoreID", "5")
                .fluentPut("ResNumber", f.getString("resNumber")).fluentPut("Type", f.getIntValue("themeId")).fluentPut("Url", "res/" + f.getString("resNumber") + ".png");
    }

    static JSONObject feeling(Store st, JSONObject f, JSONObject viewer) {
        JSONObject u = st.byId("users", f.getIntValue("userId"));
        int id = f.getIntValue("id");
        return new JSONObject(true).fluentPut("FeelingUID", "" + id).fluentPut("UserId", f.getIntValue("userId")).fluentPut("UserUID", "" + f.getIntValue("userId"))
                .fluentPut("NickName", u == null ? "" : u.getString("nickName")).fluentPut("UserICO", u == null ? "" : u.getString("avatarUrl"))
                .fluentPut("Content", f.getString("content")).fluentPut("ContentType", f.getIntValue("contentType")).fluentPut("CreateTime", "" + f.getLongValue("createTimeUtc"))
                .fluentPut("PraiseCount", st.count("feelingPraises", p -> p.getIntValue("feelingId") == id))
                .fluentPut("HasPraised", viewer != null && st.count("feelingPraises", p -> p.getIntValue("feelingId") == id && p.getIntValue("userId") == viewer.getIntValue("id")) > 0);
    }

    static void register(AppServer s) {
        Store st = s.store;
        // logs and reports: kept, nothing more
        s.on(r -> {
            st.insert("logs", new JSONObject().fluentPut("kind", r.route).fluentPut("form", new JSONObject(new java.util.HashMap<>(r.p))).fluentPut("json", r.json));
            // the code each sender counts as received: the event log (EventManager) 81000, the network report and browsing counts 80000
            return status(r.route.equals("eventlog") ? 81000 : r.route.equals("sendreport") || r.route.equals("add_resource_browser_info") ? 80000 : 0);
        }, "AddAppLog", "EventLog", "sendReport", "add_resource_browser_info", "sendContacts", "sendUserPhotos", "addsuggest",
                "community_get_may_upload_know_users");

        // a wish for a comic that can't be made with one's face: kept once per device and comic
        s.on(r -> {
            // the "extend" parameter the older client sends is already the body's JSON
            JSONObject wish = r.json.getJSONObject("extend") != null ? r.json.getJSONObject("extend") : r.json;
            String device = wish.getString("DeviceId");
            String code = wish.getString("CartoonCode");
            if (code != null && st.first("wishes", w -> code.equals(w.getString("CartoonCode"))
                    && java.util.Objects.equals(device, w.getString("DeviceId"))) != null) {
                return status(-80408);
            }
            st.insert("wishes", wish);
            return status(80000);
        }, "ComicSubmitWish");

        // favourites of the comic screens
        s.on(r -> withUser(st, r, u -> {
            List<JSONObject> mine = st.where("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id")
                    && (r.s("themeid").isEmpty() || r.s("themeid").equals(f.getString("themeId"))));
            int max = r.i("maxItemCount", 100);
            return status(18008).fluentPut("Items", mine.stream().filter(f -> r.i("marker", 0) <= 0 || f.getIntValue("id") < r.i("marker", 0))
                    .limit(max).map(ContentApi::favorite).collect(Collectors.toList()));
        }), "get_all_favorites");
        s.on(r -> withUser(st, r, u -> {
            String res = r.s("resnumber");
            JSONObject old = st.first("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id") && f.getString("resNumber").equals(res));
            JSONObject f = old != null ? old : st.insert("resFavorites", new JSONObject().fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("resNumber", res).fluentPut("themeId", r.s("themeID")));
            // -18030: it was a favourite already
            return favorite(f).fluentPut("StatusCode", old != null ? -18030 : 18005).fluentPut("Description", "");
        }), "add_favorite");
        s.on(r -> withUser(st, r, u -> {
            List<String> ids = Arrays.asList(r.s("FavoriteUIDs").split(","));
            st.remove("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id") && ids.contains("" + f.getIntValue("id")));
            return status(18007);
        }), "cancel_favorite");
        s.on(r -> withUser(st, r, u -> {
            List<String> res = Arrays.asList(r.s("resnumbers").split(","));
            return status(18014).fluentPut("Items", st.where("resFavorites", f -> f.getIntValue("userId") == u.getIntValue("id") && res.contains(f.getString("resNumber")))
                    .stream().map(ContentApi::favorite).collect(Collectors.toList()));
        }), "check_favorites");

        // tags of a comic
        s.on(r -> {
            JSONObject u = CommunityApi.viewer(st, r);
            boolean mine = Boolean.parseBoolean(r.s("isPrivate"));
            List<JSONObject> tags = st.where("comicTags", t -> t.getString("number").equals(r.s("number")) && (!mine || (u != null && t.getIntValue("userId") == u.getIntValue("id"))));
            List<JSONObject> out = tags.stream().map(t -> new JSONObject().fluentPut("TagUID", "" + t.getIntValue("id")).fluentPut("Text", t.getString("text"))
                    .fluentPut("LanguageType", t.getString("languagetype"))).collect(Collectors.toList());
            return status(7712).fluentPut("Tags", out).fluentPut("Items", out);
        }, "get_comic_tag");
        s.on(r -> withUser(st, r, u -> {
            if (st.count("comicTags", t -> t.getString("number").equals(r.s("number")) && t.getString("text").equalsIgnoreCase(r.s("text").trim())) > 0) {
                return status(7709);
            }
            JSONObject t = st.insert("comicTags", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("number", r.s("number"))
                    .fluentPut("text", r.s("text").trim()).fluentPut("languagetype", r.s("languagetype")));
            return status(7710).fluentPut("TagUID", "" + t.getIntValue("id"));
        }), "add_comic_tag");
        s.on(r -> withUser(st, r, u -> {
            st.remove("comicTags", t -> ("" + t.getIntValue("id")).equals(r.s("taguid")) && t.getIntValue("userId") == u.getIntValue("id"));
            return status(7711);
        }), "cancel_comic_tag");

        // ratings: 80009 not rated by the user yet, -80007 with the user's score
        s.on(r -> {
            String name = r.s("rname");
            List<JSONObject> all = st.where("ratings", x -> x.getString("rname").equals(name));
            JSONObject mine = all.stream().filter(x -> x.getString("userUid").equals(r.s("UID"))).findFirst().orElse(null);
            double score = all.stream().mapToInt(x -> x.getIntValue("score")).average().orElse(0);
            return status(mine == null ? 80009 : -80007).fluentPut("Score", score).fluentPut("count", all.size())
                    .fluentPut("userScore", mine == null ? 0 : mine.getIntValue("score"));
        }, "check_rating", "get_rating_result");
        s.on(r -> {
            String user = r.s("UserUID");
            JSONArray list = r.json.getJSONArray("Lst");
            String name = "";
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject one = list.getJSONObject(i);
                String rname = one.getString("RName");
                name = rname;
                st.remove("ratings", x -> x.getString("rname").equals(rname) && x.getString("userUid").equals(user));
                st.insert("ratings", new JSONObject().fluentPut("rname", rname).fluentPut("userUid", user).fluentPut("score", one.getIntValue("Score")));
            }
            String rated = name;
            List<JSONObject> all = st.where("ratings", x -> x.getString("rname").equals(rated));
            return status(80000).fluentPut("Score", all.stream().mapToInt(x -> x.getIntValue("score")).average().orElse(0)).fluentPut("count", all.size());
        }, "rate_resource");

        // feelings (short comments) on a resource
        s.on(r -> {
            JSONObject viewer = CommunityApi.viewer(st, r);
            String name = r.s("ResourceName");
            int closest = r.i("ClosestFeelingUID", 0);
            List<JSONObject> all = st.where("feelings", f -> f.getString("resourceName").equals(name) && (closest <= 0 || f.getIntValue("id") < closest));
            return status(0).fluentPut("Data", new JSONObject().fluentPut("ResourceName", name).fluentPut("Sort", r.s("Sort"))
                    .fluentPut("Feelings", all.stream().limit(r.i("PageSize", 10)).map(f -> feeling(st, f, viewer)).collect(Collectors.toList())));
        }, "get_resource_feeling");
        s.on(r -> withUser(st, r, u -> {
            if (r.s("Content").trim().isEmpty()) {
                return status(-80602);
            }
            JSONObject f = st.insert("feelings", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("resourceName", r.s("ResourceName"))
                    .fluentPut("content", r.s("Content")).fluentPut("contentType", r.i("ContentType", 0)));
            return status(80000).fluentPut("Data", "" + f.getIntValue("id"));
        }), "add_resource_feeling");
        s.on(r -> withUser(st, r, u -> {
            st.remove("feelings", f -> ("" + f.getIntValue("id")).equals(r.s("FeelingUID")) && f.getIntValue("userId") == u.getIntValue("id"));
            return status(80002);
        }), "delete_resource_feeling");
        s.on(r -> withUser(st, r, u -> {
            int id = r.i("FeelingUID", 0);
            if (st.count("feelingPraises", p -> p.getIntValue("feelingId") == id && p.getIntValue("userId") == u.getIntValue("id")) == 0) {
                st.insert("feelingPraises", new JSONObject().fluentPut("feelingId", id).fluentPut("userId", u.getIntValue("id")));
            }
            return status(80000).fluentPut("Data", "" + st.count("feelingPraises", p -> p.getIntValue("feelingId") == id));
        }), "add_resource_feeling_praise");
        s.on(r -> {
            JSONObject c = resource(st, r.s("resName"));
            // no advertisement goes with a catalog resource
            return c == null ? status(404) : status(80008).fluentPut("LinkUrl", "").fluentPut("AdvPicPath", "").fluentPut("AdvContent", "").fluentPut("BottonContent", "");
        }, "resource_adv");

        // resource data of the older comic screens
        s.on(r -> {
            JSONArray names = r.json.getJSONArray("resNameList");
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; names != null && i < names.size(); i++) {
                JSONObject c = resource(st, names.getString(i));
                if (c != null) {
                    out.add(resourceLst(st, c));
                }
            }
            return status(0).fluentPut("ResourceLst", out);
        }, "data_resource_data_url");
        s.on(r -> status(0).fluentPut("ResourceLst", st.cat("resources").stream().filter(c -> c.getIntValue("pack") == r.i("groupId", -1))
                .map(c -> resourceLst(st, c)).collect(Collectors.toList())), "data_resource_group_data_url");
        // a class's resources (the older comic editor's classes: the ThemeId they are answered with, their type, or the class a comic names, 155 the coffee class); 80005 lists them, 404 a class that holds none
        s.on(r -> {
            int theme = r.i("themeid", -1);
            List<JSONObject> res = st.cat("resources").stream().filter(c -> c.getIntValue("type") == theme || c.getIntValue("class") == theme)
                    .map(c -> resourceLst(st, c)).collect(Collectors.toList());
            return status(res.isEmpty() ? 404 : 80005).fluentPut("ThemeID", theme).fluentPut("Version", 1).fluentPut("ResourceLst", res);
        }, "data_detail_info_url");
        s.on(r -> {
            // the most favoured resources of the type asked for first (the editor's Popular class asks ResType 1, its like class takes comics),
            // the page after LastResName; 80008 lists them, -100 the like class's "no data"
            int type = r.i("ResType", 1);
            List<JSONObject> all = st.cat("resources").stream().filter(c -> c.getIntValue("type") == type).collect(Collectors.toList());
            all.sort((a, b) -> st.count("resFavorites", f -> f.getString("resNumber").equals(b.getString("code")))
                    - st.count("resFavorites", f -> f.getString("resNumber").equals(a.getString("code"))));
            int from = all.indexOf(resource(st, r.s("LastResName"))) + 1;
            List<JSONObject> out = all.stream().skip(from).limit(r.i("pagesize", 20)).map(c -> resourceLst(st, c)).collect(Collectors.toList());
            return status(out.isEmpty() && r.route.equals("likegetrecommenddata") ? -100 : 80008).fluentPut("ResourceLst", out).fluentPut("Items", out);
        }, "GetHotResourceAndroid", "LikeGetRecommendData");
        s.on(r -> {
            JSONObject u = st.byId("users", r.i("useruid", 0));
            if (u == null) {
                return status(-100);
            }
            List<JSONObject> bought = st.where("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id"));
            return status(18003).fluentPut("Items", bought.stream().map(x -> new JSONObject().fluentPut("ProductUID", x.getString("productUid"))).collect(Collectors.toList()));
        }, "GetPurchasedListWithWebservice", "GetPurchasedList");
        // which of the named emoticon packages the user has bought with beans
        s.on(r -> withUser(st, r, u -> status(0).fluentPut("Items", Arrays.stream(r.s("resnumbers").split(",")).map(name -> new JSONObject()
                .fluentPut("ResNumber", name).fluentPut("Status", st.count("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id")
                        && name.equals(x.getString("productUid"))) > 0)).collect(Collectors.toList()))), "check_expressions");
        // the older emoticon lists: the packs after lastid, each a theme with its emoticons (themeid 0: every pack)
        s.on(r -> {
            List<JSONObject> themes = new ArrayList<>();
            for (JSONObject p : st.catalog.getJSONArray("packs").toJavaList(JSONObject.class)) {
                int id = p.getIntValue("id");
                if ((r.i("themeid", 0) != 0 && id != r.i("themeid", 0)) || id <= r.i("lastid", 0)) {
                    continue;
                }
                List<JSONObject> res = st.catalog.getJSONArray("resources").toJavaList(JSONObject.class).stream().filter(c -> c.getIntValue("pack") == id)
                        .collect(Collectors.toList());
                themes.add(new JSONObject(true).fluentPut("ThemeID", id).fluentPut("ThemeName", p.getString("name")).fluentPut("Version", 1)
                        .fluentPut("BannerPath", "res/pack" + id + ".png").fluentPut("needPay", res.stream().anyMatch(c -> c.getBooleanValue("payView")))
                        .fluentPut("SkuIdList", Arrays.asList(new JSONObject().fluentPut("PlatFormID", p.getString("sku"))))
                        .fluentPut("ResourceLst", res.stream().map(c -> resourceLst(st, c).fluentPut("ThemeId", id)).collect(Collectors.toList())));
            }
            return status(0).fluentPut("DataList", themes);
        }, "getthemeandresource");
        // the same for whole packages, and the packages the user has bought
        s.on(r -> withUser(st, r, u -> status(0).fluentPut("Items", Arrays.stream(r.s("packageids").split(",")).map(id -> new JSONObject()
                .fluentPut("PackageID", id).fluentPut("IsHaving", st.count("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id")
                        && id.equals(x.getString("productUid"))) > 0)).collect(Collectors.toList()))), "check_expression_packages");
        s.on(r -> withUser(st, r, u -> status(18013).fluentPut("Items", st.where("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id"))
                .stream().map(x -> new JSONObject().fluentPut("PackageID", x.getString("productUid"))).collect(Collectors.toList()))), "get_user_expression_packages_url");

        // the originals' answers carry their code as resultCode, -100 asking the guest to sign in
        s.on(r -> CommunityApi.viewer(st, r) == null ? status(-100).fluentPut("resultCode", -100) : withUser(st, r, u -> {
            if (r.route.equals("delete_artist_orginal_data")) {
                st.remove("originals", o -> o.getIntValue("userId") == u.getIntValue("id") && ("" + o.getIntValue("id")).equals(r.s("WorkId")));
            }
            return status(0).fluentPut("resultCode", 0).fluentPut("works", st.where("originals", o -> o.getIntValue("userId") == u.getIntValue("id")).stream()
                    .map(o -> new JSONObject().fluentPut("workId", o.getIntValue("id")).fluentPut("workName", o.getString("workName"))).collect(Collectors.toList()));
        }), "get_artist_orginal_data", "delete_artist_orginal_data");
        // a price list: the watermark removal's own (its cash and credit prices, and its store product); any other type the credit packs
        s.on(r -> "watermark".equals(r.s("pricetype")) ? status(80008).fluentPutAll(st.catalog.getJSONObject("watermarkPrices"))
                : status(80008).fluentPut("PriceLst", st.catalog.getJSONArray("credits")), "get_resource_clear_watermark_price");

        // the user's faces kept in the cloud, answered with the codes the app reads as done (RemoteHeadInfoUtil, NDRemoteHeadInfoUtil)
        s.on(r -> withUser(st, r, u -> {
            JSONObject face = st.insert("faces", new JSONObject(r.json).fluentPut("userId", u.getIntValue("id")));
            return new JSONObject().fluentPut("StatusCode", 4363901).fluentPut("FaceUID", "" + face.getIntValue("id"));
        }), "SyncFaceData");
        s.on(r -> {
            List<String> ps = Arrays.asList(r.s("psheaduids").split(","));
            JSONObject u = CommunityApi.viewer(st, r);
            List<JSONObject> faces = st.where("faces", f -> u != null && f.getIntValue("userId") == u.getIntValue("id"));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject f : faces) {
                if (ps.contains(f.getString("PsHeadUID")) || r.s("psheaduids").isEmpty()) {
                    items.add(new JSONObject().fluentPut("StatusCode", 0).fluentPut("FaceUID", "" + f.getIntValue("id"))
                            .fluentPut("UserUID", "" + f.getIntValue("userId")).fluentPut("PsHeadUID", f.getString("PsHeadUID")));
                }
            }
            return status(4363701).fluentPut("Items", items);
        }, "GetFaceUIDs");
        s.on(r -> withUser(st, r, u -> {
            List<String> ids = Arrays.asList(r.s("faceuids").split(","));
            st.remove("faces", f -> f.getIntValue("userId") == u.getIntValue("id") && ids.contains("" + f.getIntValue("id")));
            return status(0).fluentPut("Items", new JSONArray());
        }), "RemoveFaces");
        s.on(r -> withUser(st, r, u -> {
            JSONObject face = st.first("faces", f -> f.getIntValue("userId") == u.getIntValue("id") && ("" + f.getIntValue("id")).equals(r.s("faceuid")));
            if (face == null) {
                return status(404);
            }
            face.putAll(r.json);
            if (!r.s("colorid").isEmpty()) {
                face.put("colorId", r.s("colorid"));
            }
            return status(r.route.equals("addorupdateattachments") ? 4363411 : 4363421);
        }), "AddOrUpdateAttachments", "AddOrUpdateComicSkinColors");
        // the older head manager's heads kept in the cloud, as roles (HeadRemoteManager): the list answers 71000,
        // an upload 72000, an update or a new label 73000, a removal 74000; an unknown user -100
        s.on(r -> {
            JSONObject old = st.first("roles", x -> r.s("bsHeadUID").equals(x.getString("bsHeadUID")));
            JSONObject signedIn = CommunityApi.viewer(st, r);
            // the uploads send no session: their user is the UserUID they name, or the role's owner
            JSONObject u = signedIn != null ? signedIn : st.byId("users", r.i("UserUID", old == null ? 0 : old.getIntValue("userId")));
            if (u == null) {
                return status(-100);
            }
            List<JSONObject> mine = st.where("roles", x -> x.getIntValue("userId") == u.getIntValue("id"));
            if (r.route.equals("role_get_role_list")) {
                return status(71000).fluentPut("Items", mine);
            }
            if (r.route.equals("role_submit_role")) {
                JSONObject role = st.insert("roles", new JSONObject(r.json).fluentPut("userId", u.getIntValue("id")).fluentPut("UserUID", "" + u.getIntValue("id")));
                role.fluentPut("bsHeadUID", "" + role.getIntValue("id")).fluentPut("Version", 1).fluentPut("BsCreateTime", role.getLongValue("createTimeUtc"));
                roleFiles(s, r, role);
                return new JSONObject(role).fluentPut("StatusCode", 72000).fluentPut("bsCreateTime", role.getLongValue("createTimeUtc"));
            }
            if (old == null || !mine.contains(old)) {
                return status(404);
            }
            if (r.route.equals("role_remove_role")) {
                st.remove("roles", x -> x == old);
                return status(74000);
            }
            if (r.route.equals("requestupdaterolelabel")) {
                old.put("RoleLabelID", r.s("rolelabelid"));
                return status(73000);
            }
            old.putAll(r.json);
            old.fluentPut("Version", old.getIntValue("Version") + 1).fluentPut("BsUpdateTime", System.currentTimeMillis());
            roleFiles(s, r, old);
            return status(73000).fluentPut("HeadIconPath", old.getString("HeadIconPath"));
        }, "role_get_role_list", "role_submit_role", "role_update_role", "role_remove_role", "requestupdateRolelabel");
        // analysing a photo's face and hair is the work of the face engine, which is not here
        s.on(r -> status(500).fluentPut("Description", "face analysis is not available"), "ND_OneKeyFaceFull", "ND_OneKeyFaceFull_ChangeMakeUp");

        // community awards (the store's "awards" rows; none is given on this machine unless a test
        // gives one): a user's list ("59102", "59103" for none), an award's state ("-59405" to
        // claim, "-59404" claimed) and its claim ("59100", "-59402" when claimed before)
        s.on(r -> {
            List<JSONObject> mine = st.where("awards", a -> ("" + a.getIntValue("userId")).equals(r.s("useruid")));
            return status(0).fluentPut("StatusCode", mine.isEmpty() ? "59103" : "59102")
                    .fluentPut("WinnerRecordList", mine.stream().map(a -> award(a)).collect(Collectors.toList()));
        }, "GetGlobalRewardUrl");
        s.on(r -> {
            JSONObject a = st.byId("awards", r.i("recorduid", 0));
            if (a == null) {
                return status(404).fluentPut("StatusCode", "404");
            }
            boolean claimed = a.getBooleanValue("claimed");
            boolean claim = r.route.equalsIgnoreCase("RewardUrl");
            a.put("claimed", claimed || claim);
            return award(a).fluentPut("StatusCode", claim ? (claimed ? "-59402" : "59100") : (claimed ? "-59404" : "-59405"));
        }, "RewardUrl", "CheckRewardUrl");
    }

    static JSONObject award(JSONObject a) {
        return new JSONObject(new java.util.HashMap<>(a)).fluentPut("UID", "" + a.getIntValue("id"));
    }

    /** Keeps a role's uploaded pictures (named by their length headers) and the addresses they are fetched from. */
    static void roleFiles(AppServer s, AppServer.Req r, JSONObject role) {
        String[][] names = {{"bw_head_length", "HeadRenderPathM"}, {"color_head_length", "HeadRenderPathC"}, {"head_src_pic_length", "HeadSrcPicPath"},
                {"head_thum_pic_length", "HeadThumPicPath"}, {"head_icon_pic_length", "HeadIconPath"}};
        for (String[] name : names) {
            byte[] file = r.parts.get(name[0]);
            if (file != null) {
                String key = "roles/" + role.getIntValue("id") + "/" + role.getIntValue("Version") + "/" + name[0].replace("_length", ".png");
                s.uploads.put(key, file);
                role.put(name[1], r.cdn() + key);
            }
        }
    }

    static Object withUser(Store st, AppServer.Req r, java.util.function.Function<JSONObject, Object> then) {
        JSONObject u = CommunityApi.viewer(st, r);
        return u == null ? status(-100) : then.apply(u);
    }
}
