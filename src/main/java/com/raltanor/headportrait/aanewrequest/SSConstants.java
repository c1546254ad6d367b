/*
 * Lists the server endpoints the app calls, each pairing a development URL with a request type
 * from NITypes. Constants built with one argument default to NITypes.JAVAGET, which
 * SSRequestClient turns into a GET request; constants given an explicit type keep that type. The
 * stored URL is never returned as is: getDevUrl passes it through BaseRequestUtil.serverUrl on
 * every call, so that method decides the final address. confKey holds the constant's own name,
 * which gives each endpoint a key that does not depend on its URL.
 */
package com.raltanor.headportrait.aanewrequest;

import com.raltanor.networks.NITypes;

/**
 * 接口地址列表。
 */
public enum SSConstants {
    /**
     * An explicit JAVA type means SSRequestClient leaves the builder's isPost setting as it was,
     * unlike the JAVAGET default.
     */
    RandomCaricature("https://cdn.example/Api/Commend/RandomCaricature", NITypes.JAVA),
    SearchResource("https://cdn.example/Api/Search/Resource"),
    /**
     * Uses the same address as SearchResource; the two differ only in name and confKey.
     */
    ResourceByPaging("https://cdn.example/Api/Search/Resource"),
    RandomCaricature_Commend("https://cdn.example/Api/Commend/vote", NITypes.JAVA),
    GetPacksByCategoryId("https://cdn.example/Api/EmoticonPack/GetPacksByCategoryId"),
    GetCategory("https://cdn.example/Api/EmoticonPack/GetCategory"),
    GetPacksByPackIds("https://cdn.example/Api/EmoticonPack/GetPacksByPackIds"),
    GetDailyEmoticons("https://cdn.example/Api/Emoticon/GetDailyEmoticons"),
    SearchRandomCaricature("https://cdn.example/Api/Search/RandomCaricature"),
    SearchRandomEmoticon("https://cdn.example/Api/Search/RandomEmoticon"),
    GetDailyNew("https://cdn.example/Api/Commend/GetDailyNew"),
    GetNew("https://cdn.example/Api/Commend/GetNew"),
    GetHotKeyword("https://cdn.example/Api/Search/GetHotKeyword"),
    UserLogin("https://accounts.example/Api/User/Login", NITypes.JAVA),
    /**
     * Has the same path as UserLogin on a different host; both use JAVA.
     */
    UserLogin1("http://203.0.113.10:8002/Api/User/Login", NITypes.JAVA),
    Logout("https://accounts.example/Api/User/Logout", NITypes.JAVA),
    GetProfile("https://accounts.example/Api/User/GetProfile"),
    SaveProfile("https://accounts.example/Api/User/SaveProfile", NITypes.JAVA),
    CreateSharedAvatar("https://accounts.example/Api/Avatar/CreateSharedAvatar", NITypes.JAVA),
    SavePublicAvatar("https://accounts.example/Api/Avatar/SavePublicAvatar", NITypes.JAVA),
    GetPublicAvatar("https://accounts.example/Api/Avatar/GetPublicAvatar"),
    SaveUserPrivateAvatar("https://accounts.example/Api/Avatar/SaveUserPrivateAvatar", NITypes.JAVA),
    GetUserPrivateAvatarsList("https://accounts.example/Api/Avatar/GetUserPrivateAvatarsList"),
    UpdateUserPrivateAvatar("https://accounts.example/Api/Avatar/UpdateUserPrivateAvatar", NITypes.JAVA),
    RemoveUserPrivateAvatar("https://accounts.example/Api/Avatar/RemoveUserPrivateAvatar"),
    ExistsUserPrivateAvatar("https://accounts.example/Api/Avatar/ExistsUserPrivateAvatar"),
    GetUserPrivateAvatar("https://accounts.example/Api/Avatar/GetUserPrivateAvatar"),
    CreateWechatOrder("https://accounts.example/Api/Purchase/CreateWechatOrder", NITypes.JAVA),
    GetSharedAvatar("https://accounts.example/Api/Avatar/GetSharedAvatar"),
    GetUserByToken("https://accounts.example/Api/User/GetUserByToken"),
    FavoriteAddCaricature("https://accounts.example/Api/Favorite/AddCaricature", NITypes.JAVA),
    FavoriteAddEmotion("https://accounts.example/Api/Favorite/AddEmotion", NITypes.JAVA),
    RemoveFavorite("https://accounts.example/Api/Favorite/RemoveFavorite", NITypes.JAVA),
    GetCaricatureFavorites("https://accounts.example/Api/Favorite/GetCaricatureFavorites"),
    GetEmoticonFavorites("https://accounts.example/Api/Favorite/GetEmoticonFavorites"),
    PurchaseGetStickerPack("https://accounts.example/Api/Purchase/GetStickerPack"),
    GooglePlayPayback("https://accounts.example/Api/Purchase/GooglePlayPayback", NITypes.JAVA),
    GetDataVersion("https://cdn.example/Api/Config/GetDataVersion"),
    /**
     * The version suffix is part of the path string, so pointing at another server version means
     * editing this literal.
     */
    DressingGetAllCategory("https://cdn.example/API/FaceEdit/getNCategory_v_1_0_1"),
    GetNMakeupsByCategoryId("https://cdn.example/API/FaceEdit/GetNMakeupsByCategoryId"),
    GetHairColor("https://cdn.example/Api/Config/GetNHairColor"),
    GetAllCompositions("https://social.example/Api/Composition/GetAllCompositions"),
    GetFollowingCompositions("https://social.example/Api/Composition/GetFollowingCompositions"),
    GetHotCompositions("https://social.example/Api/Composition/GetHotCompositions"),
    GetTmplCompositions("https://social.example/Api/Composition/GetTmplCompositions"),
    GetUserTmplCompositions("https://social.example/Api/Composition/GetUserTmplCompositions"),
    GetUserAllCompositions("https://social.example/Api/Composition/GetUserAllCompositions"),
    GetUserHotCompositions("https://social.example/Api/Composition/GetUserHotCompositions"),
    GetCompositionComments("https://social.example/Api/Comment/GetCompositionComments"),
    GetReplyComments("https://social.example/Api/Comment/GetReplyComments"),
    AddComment("https://social.example/Api/Comment/AddComment", NITypes.JAVA),
    ReplyComment("https://social.example/Api/Comment/ReplyComment", NITypes.JAVA),
    DeleteComment("https://social.example/Api/Comment/DeleteComment", NITypes.JAVA),
    GetLikedCompositions("https://social.example/Api/My/GetLikedCompositions"),
    GetCompositionsByUser("https://social.example/Api/Composition/GetCompositionsByUser"),
    GetLikedUsers("https://social.example/Api/Composition/GetLikedUsers"),
    GetCompositionDetails("https://social.example/Api/Composition/GetCompositionDetails"),
    GetComposition("https://social.example/Api/Composition/GetComposition"),
    SaveComposition("https://social.example/Api/My/SaveComposition", NITypes.JAVA),
    DeleteComposition("https://social.example/Api/My/DeleteComposition", NITypes.JAVA),
    RemixesLatest("https://social.example/Api/Search/RemixesLatest"),
    SimilarLatest("https://social.example/Api/Search/SimilarLatest"),
    RemixesRandom("https://social.example/Api/Search/RemixesRandom"),
    SimilarRandom("https://social.example/Api/Search/SimilarRandom"),
    ByResourceCode("https://social.example/Api/Search/ByResourceCode"),
    ByTag("https://social.example/Api/Search/ByTag"),
    ByMojiWorld("https://social.example//Api/Search/Compositions"),
    ExistInLikedCompositionIds("https://social.example/Api/My/ExistInLikedCompositionIds", NITypes.JAVA),
    LikeComposition("https://social.example/Api/My/LikeComposition", NITypes.JAVA),
    DislikeComposition("https://social.example/Api/My/DislikeComposition", NITypes.JAVA),
    ReportComposition("https://social.example/Api/My/ReportComposition", NITypes.JAVA),
    GetProfileById("https://accounts.example/Api/User/GetProfileById"),
    GetRelationships("https://accounts.example/Api/Relationship/GetRelationships"),
    GetFollow("https://accounts.example/Api/Relationship/Follow", NITypes.JAVA),
    GetCancelFollow("https://accounts.example/Api/Relationship/CancelFollow", NITypes.JAVA),
    GetFollowings("https://accounts.example/Api/Relationship/GetFollowings"),
    GetFollowers("https://accounts.example/Api/Relationship/GetFollowers"),
    GetExistsUserBacklist("https://accounts.example/Api/Blocklist/ExistsUserBlocklist"),
    GetAddUserBacklist("https://accounts.example/Api/Blocklist/AddUserBlocklist", NITypes.JAVA),
    GetRemoveUserBacklist("https://accounts.example/Api/Blocklist/RemoveUserBlocklist", NITypes.JAVA),
    GetUserBlacklist("https://accounts.example/Api/Blocklist/GetUserBlocklist"),
    GetUnregister("https://accounts.example/Api/User/Unregister", NITypes.JAVA),
    RemovePublicAvatar("https://accounts.example/Api/Avatar/RemovePublicAvatar"),
    MessageRedDot("https://accounts.example/Api/Msg/MessageRedDot", NITypes.JAVA),
    getUnreadList("https://accounts.example/Api/Msg/getUnreadList", NITypes.JAVA),
    getUserSwitcher("https://accounts.example/Api/Msg/getUserSwitcher", NITypes.JAVA),
    OperatingSwitcher("https://accounts.example/Api/Msg/OperatingSwitcher", NITypes.JAVA),
    AddOrUpdateToken("https://accounts.example/Api/Firebase/AddOrUpdateToken", NITypes.JAVA),
    GetExistsUser("https://accounts.example/Api/Subscription/ExistsUser"),
    GetAddUser("https://accounts.example/Api/Subscription/AddUser", NITypes.JAVA),
    GetRemoveUser("https://accounts.example/Api/Subscription/RemoveUser", NITypes.JAVA),
    /**
     * The semicolon ends the constant list. A new endpoint goes before it, and inserting one
     * shifts the ordinal() of every constant after it.
     */
    AddUserFeedback("https://accounts.example/api/feedback/addUserFeedback", NITypes.JAVA);

    /**
     * Kept raw and read only through getDevUrl.
     */
    private String devUrl;
    /**
     * Always equal to name(); both constructors set it.
     */
    private String confKey;
    /**
     * Non-null for every constant declared here, because the one-argument constructor fills in
     * JAVAGET.
     */
    private NITypes niTypes;


    /**
     * Used by constants without an explicit type; SSRequestClient.setConstants then sets isPost to
     * false for them.
     */
    SSConstants(String devUrl) {
        this.devUrl = devUrl;
        this.confKey = name();
        this.niTypes = NITypes.JAVAGET;
    }

    /**
     * Stores the given type unchanged. A null here would make getNiTypes return null, and
     * setConstants would treat the endpoint as not JAVAGET.
     */
    SSConstants(String devUrl, NITypes niTypes) {
        this.devUrl = devUrl;
        this.confKey = name();
        this.niTypes = niTypes;
    }

    /**
     * Returns the enum name, for example "GetProfile" for GetProfile, so renaming a constant
     * changes its key.
     */
    public String getConfKey() {
        return confKey;
    }


    /**
     * Computed on each call rather than cached, so the result follows whatever
     * BaseRequestUtil.serverUrl returns at the time of the call.
     */
    public String getDevUrl() {
        return com.raltanor.networks.BaseRequestUtil.serverUrl(devUrl);
    }

    /**
     * Read by SSBuilder.setConstants to decide whether to switch the request to GET.
     */
    public NITypes getNiTypes() {
        return niTypes;
    }
}
