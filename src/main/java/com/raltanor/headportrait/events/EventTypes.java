/*
 * Enumerates every named event type the app can report, each carrying an optional, ordered list of
 * parameter key strings, and exposes both through the IEventTypes interface. Each constant
 * captures its own Java name as its type string when it is built, and stores whatever strings were
 * passed to the varargs constructor as its key list. A constant declared without arguments gets a
 * zero-length key array rather than null. Nothing in the enum changes either field after
 * construction; callers only read them through getType() and getParamKeys().
 */
package com.raltanor.headportrait.events;

import com.raltanor.events.interfaces.IEventTypes;

/**
 * Constants are grouped by name prefix, one block per screen or dialog, but Java attaches no
 * meaning to that grouping. Declaration order sets ordinal() and the order of values(). Inserting
 * a constant in the middle shifts the ordinal of every later constant, while getType() is
 * unaffected because it is built from the name.
 */
public enum EventTypes implements IEventTypes {


    /**
     * Declared without parentheses, so the varargs constructor receives an empty array. getType()
     * returns "app_Page_Start" with the lowercase leading letter kept exactly as written, and
     * getParamKeys() returns an array of length 0.
     */
    app_Page_Start,
    app_Page_Stop,


    /**
     * All four Splash constants take no keys, so each reports a zero-length key array. For
     * example, Splash_Btn_Click.getParamKeys().length is 0, never a null that callers would need
     * to guard against.
     */
    Splash_Btn_Jump,
    Splash_Btn_Click,
    Splash_Page_Start,
    Splash_Page_Stop,


    Entrance_Page_Start,
    Entrance_Page_Stop,

    /**
     * The eight Entrance_Btn constants pass no arguments and differ only in their name, which is
     * therefore the only thing distinguishing them in the reported type string.
     */
    Entrance_Btn_Comic,
    Entrance_Btn_Emoticon,
    Entrance_Btn_Album,
    Entrance_Btn_Ecommerce,
    Entrance_Btn_Ranking,
    Entrance_Btn_Activity,
    Entrance_Btn_Personal,
    Entrance_Btn_Recommend,


    Comic_Daily_Page_Start,
    Comic_Daily_Page_Stop,
    Comic_Daily_Page_Btn_Get,
    Comic_Daily_Page_Dismiss,
    Comic_Daily_Page_Close,



    Comic_Page_Start,
    Comic_Page_Stop,

    /**
     * Both fullscreen constants pass one string. For example, Comic_FullScreen_In.getParamKeys()
     * returns the one-element array {"isDesignsShowing"}, and getType() returns
     * "Comic_FullScreen_In".
     */
    Comic_FullScreen_In("isDesignsShowing"),
    Comic_FullScreen_Out("isDesignsShowing"),
    Comic_Btn_Home("resourceID"),
    Comic_Btn_Camera,
    Comic_Btn_Search,
    Comic_Btn_BeanMall,
    /**
     * The order written here is the order stored. Comic_Btn_Save.getParamKeys() yields index 0
     * "resourceID", 1 "isSaved", 2 "pageType", 3 "gender" and 4 "age", for a length of 5.
     */
    Comic_Btn_Save("resourceID", "isSaved", "pageType", "gender", "age"),
    Comic_Click_Head("isFullScreen", "isDesignsShowing"),
    Comic_Click_Outside("isFullScreen", "isDesignsShowing", "isHeadListShowing"),
    Comic_Btn_FaceEdit("resourceID", "gender", "age"),
    Comic_Btn_Designs,
    Comic_Btn_update,
    Comic_Btn_Create("resourceID", "gender", "age"),
    /**
     * Key strings are returned verbatim and are case-sensitive. This constant's "resourceId" is
     * therefore a different string from the "resourceID" used by Comic_Btn_Home two lines above,
     * and any lookup by key must use the spelling given here.
     */
    Comic_Btn_Favorite("resourceId", "userId"),
    Comic_Btn_Info,
    Comic_Btn_Feeling,
    Comic_Favorite_Btn_Cancel,
    Comic_Favorite_Btn_Ok("resourceId"),
    Comic_Designs_Show,
    Comic_Designs_Hide,
    Comic_Btn_ClassTitle("classID"),
    Comic_Btn_Class,
    Comic_Btn_ClassClose,
    /**
     * Comic_Slide_Comic and Comic_Slide_Comic_ID are separate constants whose names share a
     * prefix. They report the distinct type strings "Comic_Slide_Comic" and
     * "Comic_Slide_Comic_ID", with two keys and one key respectively.
     */
    Comic_Slide_Comic("isFullScreen", "isDesignsShowing"),
    Comic_Slide_Comic_ID("comicId"),
    Comic_Head_Icon,
    Comic_Render_Goods_Image("resourceId", "comicType"),
    ComicChannel_Page_Start,
    ComicChannel_Page_Stop,
    /**
     * ComicChannel_Btn_ClassTitle shares the ClassTitle suffix with Comic_Btn_ClassTitle, but its
     * key list is {"classID", "isSubscribed"}, length 2, against the single "classID" of the Comic
     * variant.
     */
    ComicChannel_Btn_ClassTitle("classID", "isSubscribed"),
    ComicChannel_Btn_Confirm,

    Comic_HeadList_Show,
    Comic_HeadList_Hide,
    Comic_HeadList_Btn_AddHead,
    Comic_HeadList_Btn_Delete,
    Comic_HeadList_Btn_Delete_Confirm,
    Comic_HeadList_Btn_Delete_Cancel,

    Comic_HeadList_AddHead_Show,
    Comic_HeadList_AddHead_Hide,
    Comic_HeadList_AddHead_Btn_Album,
    Comic_HeadList_AddHead_Btn_Camera,
    Comic_HeadList_AddHead_Click_Out,
    Comic_HeadList_AddHead_Btn_Cancel,


    Comic_HeadAlbum_Page_Show,
    Comic_HeadAlbum_Page_Hide,
    Comic_HeadAlbum_Btn_Back,
    Comic_HeadAlbum_Btn_Cancel,
    Comic_HeadAlbum_Btn_Facebook,



    Camera_Page_Show,
    Camera_Page_Hide,
    /**
     * The six Camera_Btn constants pass identical key lists. Each constant's varargs call still
     * creates its own array, so the six stored arrays are separate objects with equal contents.
     */
    Camera_Btn_Back("fromType", "cameraPermission"),
    Camera_Btn_Switch("fromType", "cameraPermission"),
    Camera_Btn_Check("fromType", "cameraPermission"),
    Camera_Btn_Album("fromType", "cameraPermission"),
    Camera_Btn_Shot("fromType", "cameraPermission"),
    Camera_Btn_Guiding("fromType", "cameraPermission"),

    CameraCheck_Page_Show,
    CameraCheck_Page_Hide,
    CameraCheck_Btn_Close,
    CameraCheck_Btn_Right,
    CameraCheck_Btn_Wrong,

    CameraCheckPhoto_Page_Show,
    CameraCheckPhoto_Page_Hide,
    CameraCheckPhoto_Btn_Close,
    /**
     * The type string equals the identifier character for character, here
     * "CameraCheckPhoto_Btn_Dircet". Renaming the constant changes the string reported by
     * getType(). Its only key is "degree".
     */
    CameraCheckPhoto_Btn_Dircet("degree"),
    CameraCheckPhoto_Btn_Confrim,

    Adjust_Page_Show,
    Adjust_Page_Hide,
    Adjust_Btn_Back,
    Adjust_Moved_EyesMark,
    Adjust_Moved_MouthMark,

    Adjust_Btn_Male,
    Adjust_Btn_Female,
    /**
     * The five Adjust constants from gender_back through old carry the single key "gender".
     * Adjust_Btn_Male, Adjust_Btn_Female and Adjust_Btn_Confirm pass none, so their key arrays
     * have length 0.
     */
    Adjust_Btn_gender_back("gender"),
    Adjust_Btn_child("gender"),
    Adjust_Btn_young("gender"),
    Adjust_Btn_mature("gender"),
    Adjust_Btn_old("gender"),
    Adjust_Btn_Confirm,


    ComicSearch_Page_Show,
    ComicSearch_Page_Hide,
    ComicSearch_Btn_Back,
    ComicSearch_Text_Search,
    ComicSearch_Btn_Search,
    ComicSearchWords_Page_Show,
    ComicSearchWords_Page_Hide,
    ComicSearch_Click_SearchWord_History,
    ComicSearch_Click_ClearWords,
    ComicSearch_Click_SearchWord_Hot("hotWord"),




    /**
     * The FaceEdit page, back-button and confirm constants all start with "fromType".
     * FaceEdit_Btn_Confirm appends "allResource" as index 1, giving a length of 2 against 1 for
     * the others.
     */
    FaceEdit_Page_Show("fromType"),
    FaceEdit_Page_Hide("fromType"),
    FaceEdit_Btn_Confirm("fromType", "allResource"),
    FaceEdit_Btn_Back("fromType"),
    FaceEdit_Dialog_Back,
    FaceEdit_Dialog_Cancel,

    /**
     * FaceEdit_Btn_Tag and FaceEdit_Btn_Menu declare the same two keys in the same order,
     * "positionName" then "isService".
     */
    FaceEdit_Btn_Tag("positionName", "isService"),
    FaceEdit_Click_Head,
    FaceEdit_Btn_Menu("positionName", "isService"),
    FaceEdit_Btn_Hair_Icon,

    Dress_Go_WishOrder,


    ComicCreate_Page_Show,
    ComicCreate_Page_Hide,
    ComicCreate_Btn_Back,
    /**
     * This save constant uses the key spellings "resID" and "styleID", not the "resourceID" used
     * by Comic_Btn_Save. Keys are plain strings with no shared vocabulary enforced, so each
     * constant's spelling stands on its own.
     */
    ComicCreate_Btn_Save("isTagShowing", "resID", "styleID"),
    ComicCreate_Btn_Type("isTagShowing", "createTypeName"),
    ComicCreate_Resource_Btn("isTagShowing", "createTypeName", "resourceId"),
    ComicCreate_Click_Outside("isTagShowing"),

    ComicCreate_Paint_Show,
    ComicCreate_Paint_Hide,

    /**
     * The paint and eraser constants each carry exactly one key, "paintIndex" and "eraserIndex"
     * respectively, so their key arrays have length 1.
     */
    ComicCreate_Paint_Click_Paint("paintIndex"),

    ComicCreate_Paint_Click_Eraser("eraserIndex"),
    ComicCreate_Style_Show,
    ComicCreate_Style_Hide,
    ComicCreate_Style_Click_Style("styleName"),


    ComicCreate_Sticker_Show,
    ComicCreate_Sticker_Hide,

    ComicCreate_Boder_Show,
    ComicCreate_Boder_Hide,

    ComicCreate_GifSticker_Show,
    ComicCreate_GifSticker_Hide,

    ComicCreate_FullSticker_Show,
    ComicCreate_FullSticker_Hide,


    ComicCreate_Sticker_Btn_Delete,
    ComicCreate_Sticker_Btn_Flip,
    ComicCreate_Sticker_Btn_Scale,
    ComicCreate_Sticker_Move,
    ComicCreate_Boder_Btn_Bubble,
    ComicCreate_Boder_Btn_Color,
    ComicCreate_Boder_Btn_Style,
    ComicCreate_Boder_Btn_Add,

    ComicCreate_Color_Show,
    ComicCreate_Color_Hide,
    ComicCreate_Color_ColorIcon("color"),
    ComicCreate_Color_Slide("color"),

    ComicCreate_Font_Style_Show,
    ComicCreate_Font_Style_Hide,
    ComicCreate_Font_Style_Left,
    ComicCreate_Font_Style_Middle,
    ComicCreate_Font_Style_Right,
    ComicCreate_Font_Style_Bold,
    ComicCreate_Font_Style_Shadow,
    /**
     * The key "alpha" also appears on ComicCreate_Paint_Slide_Alpha. The same key string may
     * appear in any number of constants, because key lists are held per constant and never
     * compared across constants.
     */
    ComicCreate_Font_Style_Alpha("alpha"),


    ComicCreate_Font_Bubble_Show,
    ComicCreate_Font_Bubble_Hide,
    ComicCreate_Font_Bubble_Click("resID"),

    ComicCreate_Font_Input_Show,
    ComicCreate_Font_Input_Hide,
    ComicCreate_Font_Input_Click,

    ComicCreate_Paint_Btn_Shield_Show,

    ComicCreate_Paint_Btn_Shield_Hide,
    ComicCreate_Paint_Btn_Undo,
    ComicCreate_Paint_Btn_Redo,
    ComicCreate_Paint_Btn_Clear,
    ComicCreate_Paint_Btn_HideMenu_Hide,
    ComicCreate_Paint_Slide_Size("size"),
    ComicCreate_Paint_Slide_Alpha("alpha"),
    ComicCreate_Paint_Btn_Paint,
    ComicCreate_Paint_Btn_Eraser,
    ComicCreate_Paint_Btn_Pick,
    ComicCreate_Paint_Btn_Color,
    ComicCreate_Paint_Btn_Done,

    ComicCreate_Paint_Double_Pointer_Up,

    ComicCreate_Paint_ColorPicker_Show,
    ComicCreate_Paint_ColorPicker_Hide,
    ComicCreate_Paint_ColorPicker_Btn_Close,
    ComicCreate_Paint_ColorPicker_Btn_ColorPad("color"),
    ComicCreate_Paint_ColorPicker_Btn_ColorIcon("color"),


    ComicCreate_Paint_Btn_HideMenu_Fullscreen_Show,
    ComicCreate_Paint_Btn_HideMenu_Fullscreen_Hide,
    ComicCreate_Paint_Btn_HideMenu_Show,

    ComicCreate_CustomBG_Show,
    ComicCreate_CustomBG_Hide,
    ComicCreate_CustomBG_Btn_Capture,
    ComicCreate_CustomBG_Btn_Album,
    ComicCreate_CustomBG_Btn_Restore,

    ComicCreate_CustomBG_Caputre_Page_Show,
    ComicCreate_CustomBG_Caputre_Page_Hide,
    ComicCreate_CustomBG_Caputre_Btn_Back,
    ComicCreate_CustomBG_Caputre_Btn_Switch,
    ComicCreate_CustomBG_Caputre_Btn_Album,
    ComicCreate_CustomBG_Caputre_Btn_Capture,

    ComicCreate_CustomBG_Confrim_Page_Show,
    ComicCreate_CustomBG_Confrim_Page_Hide,
    ComicCreate_CustomBG_Confrim_Btn_Confrim,

    ComicCreate_Back_Notice_Show,

    ComicCreate_Back_Notice_Hide,

    ComicCreate_Back_Notice_Btn_Back,

    /**
     * The two Back_Notice buttons that take keys differ: Save carries "resourceID", while Commit
     * carries "allResource", the same key FaceEdit_Btn_Confirm uses.
     */
    ComicCreate_Back_Notice_Btn_Save("resourceID"),

    ComicCreate_Back_Notice_Btn_Commit("allResource"),


    /**
     * Most ComicSave_Dialog constants lead with "isEcommerce". The two _New variants instead carry
     * only "comicID", so SharePlatform reports two keys while SharePlatform_New reports one.
     */
    ComicSave_Dialog_Show("isEcommerce"),
    ComicSave_Dialog_Hide("isEcommerce"),
    ComicSave_Dialog_Btn_SharePlatform("isEcommerce", "shareplatform"),
    ComicSave_Dialog_Btn_SharePlatform_New("comicID"),
    ComicSave_Dialog_Btn_SharePlatform_Success("isEcommerce", "shareplatform"),
    ComicSave_Dialog_Btn_SharePlatform_Success_New("comicID"),
    ComicSave_Dialog_Btn_Cancel("isEcommerce"),
    ComicSave_Dialog_Btn_Ecommerce("resourceID"),
    ComicSave_Dialog_Btn_Ad("resourceID"),
    ComicSave_Dialog_Btn_Anim("isOpen"),
    Comic_Save_IconAd_Btn_Ok,
    Comic_Save_IconAd_Btn_Cancel,
    Comic_Save_BannerAd_Btn_Ok,
    Comic_Save_BannerAd_Btn_Cancel,


    ComicInfo_Page_Show,
    ComicInfo_Page_Hide,
    ComicInfo_Page_Btn_Back,
    ComicInfo_Page_Btn_Rating,
    ComicInfo_Page_Btn_AddTag,
    ComicInfo_Page_Btn_Hot,
    ComicInfo_Page_Btn_News,
    ComicInfo_Page_Btn_Send,

    ComicInfo_Page_Feeling_Long_Click,
    ComicInfo_Page_Feeling_Ad,
    ComicInfo_Page_Feeling_Complaint,

    ComicInfo_Page_Comic_Click,
    ComicInfo_Page_Author_Icon,
    ComicInfo_Page_Follow_Btn,

    /**
     * This uses the capitalised pair "ComicID", "ProductID", the same spelling the ConfirmOrder
     * and ProductInfo constants use. It is distinct from the lowercase "productID" used further
     * down.
     */
    ComicInfo_Page_Recommend_Goods("ComicID", "ProductID"),


    ComicAddTag_Page_Show,
    ComicAddTag_Page_Hide,
    ComicAddTag_Page_Btn_Back,
    ComicAddTag_Page_Btn_DeleteTag,
    ComicAddTag_Page_Btn_AddTag,


    /**
     * Comic_Btn_ClearWatermark spells its second key "resourceID", while
     * Comic_Btn_AD_ClearWaterMark two lines down spells it "resourceId". Comic_page_ClearWaterMark
     * near the end adds a third key, "method", to the same first two.
     */
    Comic_Btn_ClearWatermark("fromType", "resourceID"),

    Comic_Btn_AD_ClearWaterMark("fromType", "resourceId"),

    ComicClearWatermark_Page_Show,
    ComicClearWatermark_Page_Hide,

    ComicClearWatermark_Btn_CreditPay,

    ComicClearWatermark_Btn_DirectlyPay,

    ComicClearWatermark_Btn_Close,

    ComicClearWatermark_Btn_CreditAdd,



    CreditAdd_Page_Show,
    CreditAdd_Page_Hide,
    CreditAdd_Btn_Buy("packageID"),
    CreditAdd_Btn_Close,


    XmasAD_Btn_Click,
    XmasAD_Btn_Show,


    Emoticon_Page_Show,
    Emoticon_Page_Hide,

    Emoticon_Btn_Home,
    Emoticon_Btn_Camera,
    Emoticon_Btn_FaceEdit,

    /**
     * Emoticon_Click_Emotion carries two keys, and Emoticon_Like below repeats them and adds
     * "userId" for a length of 3. Emoticon_Like_Cancel keeps only "resourceID".
     */
    Emoticon_Click_Emotion("resourceID", "isNeedPay"),

    Emoticon_Slide_Emotion,

    Emoticon_Btn_ClassTitle("classID"),

    Emoticon_Btn_Favroite("isLogin"),

    Emoticon_Btn_FavroiteLogin,

    Emoticon_Btn_BuySee,

    Emoticon_Btn_Pay,

    Emoticon_Btn_Pay_Login,

    Emoticon_Btn_Space,

    Emoticon_Btn_Iknow,
    Emoticon_Btn_Search,
    Emoticon_Btn_Float,

    Emoticon_Like("resourceID", "isNeedPay", "userId"),
    Emoticon_Like_Cancel("resourceID"),
    Emoticon_Btn_Photo,
    Emoticon_Btn_SubFree,
    Emoticon_Btn_SubPay,

    EmotionSearchWords_Page_Show,

    EmotionSearchWords_Page_Hide,
    EmotionSearch_Btn_Back,
    EmotionSearch_Text_Search,
    EmotionSearch_Btn_Search,


    EmotionSearch_Click_SearchWord_History,
    EmotionSearch_Click_ClearWords,
    EmotionSearch_Click_SearchWord_Hot("hotWord"),


    Emoticon_Payment_Page_Show,

    Emoticon_Payment_Page_Hide,

    /**
     * Emoticon payment constants key on lowercase-d "orderID". The MyOrder and OrderPay groups use
     * "OrderID", so the two sets of keys are different strings.
     */
    Emoticon_Payment_Btn_Back("orderID"),

    Emoticon_Payment_Success_Platform("orderID", "platform"),

    Emoticon_Payment_Btn_Platform("orderID", "platform"),

    Emoticon_Payment_Btn_Confirm("orderID"),

    Emotion_AddHead_Show,
    Emotion_AddHead_Hide,
    Emotion_AddHead_Btn_Album,
    Emotion_AddHead_Btn_Camera,
    Emotion_AddHead_Click_Out,
    Emotion_AddHead_Btn_Cancel,

    Emotion_BuyDialog_Show,
    Emotion_BuyDialog_Hide,
    Emotion_BuyDialog_Btn_Close,
    Emotion_BuyDialog_Btn_Buy("userId", "emoticonID"),
    Emotion_BuyDialog_Btn_Outside,

    Emotion_SaveDialog_Show,
    Emotion_SaveDialog_Hide,
    Emotion_SaveDialog_Btn_Close,
    Emotion_SaveDialog_Btn_Save,
    /**
     * The share-platform button carries four keys. Its _Success counterpart on the next line
     * repeats the first three and leaves out "isNeedPay", so the lengths are 4 and 3.
     */
    Emotion_SaveDialog_Btn_SharePlatform("resourceID", "sharePlatform", "saveFormat", "isNeedPay"),
    Emotion_SaveDialog_SharePlatform_Success("resourceID", "sharePlatform", "saveFormat"),
    Emotion_SaveDialog_AD_Btn("ADType"),
    EmotionShare_IconAd_Btn_Ok,
    EmotionShare_IconAd_Btn_Cancel,
    EmotionShare_BannerAd_Btn_Ok,
    EmotionShare_BannerAd_Btn_Cancel,


    /**
     * The show and hide constants here are named "Album_Page_Show" and "Albums_Page_Hide". Nothing
     * in the enum pairs a Show with a Hide, so each reports exactly its own name.
     */
    Album_Page_Show,
    Albums_Page_Hide,
    Album_Btn_Close,
    Album_Btn_Comic,
    Album_Btn_Emoticon,
    Album_Btn_Delete("tagType"),

    Album_Click_Picture("tagType"),

    Album_Slide_Page("tagType"),

    Album_Slide_Slider("tagType"),

    Album_Btn_0riginal,

    Album_ComicDetial_Open,
    Album_ComicDetial_Btn_Back,
    Album_ComicDetial_Slide_Picture,
    Album_ComicDetial_DoubleClick_Picture,
    Album_ComicDetial_Btn_SharePlatform("sharePlatform"),
    Album_ComicDetial_sharePlatform_Success("sharePlatform", "resourceID"),
    Album_EmoticonDialog_Open,
    Album_EmoticonDialog_Btn_Close,
    Album_EmoticonDialog_Btn_SharePlatform("sharePlatform"),
    Album_EmoticonDialog_harePlatform_Success("sharePlatform"),


    News_Page_Show,
    News_Page_Hide,
    News_Btn_Close,
    News_Press_Back,


    My_Page_Start,
    My_Page_Stop,
    My_Btn_Back,

    /**
     * Fifteen My_ constants in this block carry the single key "isLogin". The remaining My_
     * constants, such as My_Btn_Collect, pass no arguments.
     */
    My_Btn_Message("isLogin"),
    My_Btn_Login("isLogin"),

    My_Btn_Character("isLogin"),
    My_Btn_MakeBean("isLogin"),
    My_Btn_JoinActivity("isLogin"),
    My_Btn_Award("isLogin"),
    My_Btn_Collect,
    My_Btn_Guset_Bind,
    My_Btn_Follow,
    My_Btn_Fans,
    My_Btn_Album,

    My_Btn_Set,
    My_Btn_FAQ,
    My_Btn_Suggest,
    My_Btn_Rating,
    My_Btn_Recommend,
    My_Btn_Check_Net,
    My_Btn_App_Recommend,
    My_Btn_UserBanner("isLogin"),

    My_Btn_AddCredit("isLogin"),
    My_Btn_Enter_Cart,
    My_Lottery_Page,

    My_Btn_AllOrder("isLogin"),
    My_Btn_Pay("isLogin"),
    My_Btn_Ship("isLogin"),
    My_Btn_Receive("isLogin"),
    My_Btn_Evalute("isLogin"),

    My_Btn_ConfigneeAddress("isLogin"),
    My_Btn_CustomService("isLogin"),
    My_Btn_Rating_star,
    My_Btn_Rating_cancel,
    My_Btn_Rating_suggest,
    My_Btn_Rating_evalute,
    My_Btn_Rating_next,
    My_Btn_Invite_authentication,


    Favorite_Page_Start,
    Favorite_Page_Stop,
    Favorite_Btn_Back,
    Favorite_Click_Comic,
    Favorite_Click_Emoticon,
    Favorite_Click_To_Delete,
    Favorite_Click_Deleted,
    Favorite_Click_Cancel,
    Favorite_Click_Dialog_Cancel,
    Favorite_Click_Dialog_Delete,


    Set_Page_Start,
    Set_Page_Stop,
    Set_Btn_Back,
    /**
     * "isOpen" is also the key of ComicSave_Dialog_Btn_Anim, another case of one key string shared
     * by unrelated constants.
     */
    Set_Click_Notification("isOpen"),
    Set_Click_Camera,
    Set_Click_ComicText,
    Set_Click_Language,
    Set_Click_Check,
    Set_Click_net_Check,
    Set_Click_About,
    Set_Click_Business,
    Set_Click_JoinUs,
    Set_Click_Cancel,
    Set_Click_Logout,
    Set_Click_Guset_Bind,
    Set_Click_Blacklist,
    Logout_Btn_Ok,
    Logout_Btn_Cancel,
    Blacklist_Page_Start,
    Blacklist_Page_Stop,
    Blacklist_Btn_Back,


    ComicText_Page_Start,
    ComicText_Page_Stop,
    ComicText_Btn_Back("isShow", "isSave"),


    FeedBack_Page_Start,
    FeedBack_Page_Stop,
    FeedBack_Btn_Back,


    LanguageSet_Page_Start,
    LanguageSet_Page_Stop,
    LanguageSet_Btn_Back,
    LanguageSet_Btn_lang("languageCode"),


    About_Page_Start,
    About_Page_Stop,
    About_Btn_Back,
    About_Click_NewFeatures,
    About_Click_Website,
    About_Click_UseTeams,
    About_Click_CommunityRule,


    Net_Page_Start,
    Net_Page_Stop,
    Net_Btn_Back,
    Net_Btn_Cancel,
    Net_Btn_Send_Report,
    /**
     * This constant and Net_Btn_Send_Report on the line above differ only in letter case. Both are
     * legal and distinct, and Enum.valueOf is case-sensitive, so valueOf("Net_Btn_Send_report")
     * returns this one.
     */
    Net_Btn_Send_report,


    SetPassWord_Page_Start,
    SetPassWord_Page_Stop,
    SetPassWord_Btn_Back,
    SetPassWord_Btn_SendCode,
    SetPassWord_Btn_Submit,


    Register_Page_Start,
    Register_Page_Stop,
    Register_Btn_Back,
    Register_Click_CountryCode,


    Login_Btn_Register,


    Login_Click_Service,


    Login_Click_Police,


    Bind_Page_Start,
    Bind_Page_Stop,
    Bind_Btn_Back,
    Bind_Btn_Submit,
    Bind_Click_CountryCode,


    AuthCode_Page_Start,
    AuthCode_Page_Stop,
    AuthCode_Btn_Back,
    AuthCode_Btn_Submit,
    AuthCode_Btn_SendCode,


    /**
     * All eight Visitor_Unlogin and Visitor_Login constants carry the single key "loginType". The
     * Visitor_Bind constants that follow pass none.
     */
    Visitor_Unlogin_login("loginType"),
    Visitor_Unlogin_Direct_Operate("loginType"),
    Visitor_Unlogin_Cancel("loginType"),

    Visitor_Login_OtherBind("loginType"),
    Visitor_Login_OtheCancel("loginType"),
    Visitor_Login_Bind("loginType"),
    Visitor_Login_Direct_Operate("loginType"),
    Visitor_Login_Cancel("loginType"),

    Visitor_Bind_Page_Start,
    Visitor_Bind_Page_Stop,
    Visitor_Bind_Btn_Close,
    Visitor_Bind_Btn_Facebook,
    Visitor_Bind_Btn_Phone,
    Visitor_Bind_Btn_Email,

    Login_Page_Start,
    Login_Page_Stop,
    Login_Btn_Back,

    Login_Click_Register,

    Login_Btn_Login,
    Login_Btn_ForgetPassword,

    Login_Btn_Sina,
    Login_Btn_QQ,
    Login_Btn_Facebook,
    Login_Btn_Quick_Login,
    Login_Click_Login,




    ForgetPass_Page_Start,
    ForgetPass_Page_Stop,
    ForgetPass_Btn_Back,

    ForgetPass_Btn_Email,
    ForgetPass_Btn_Phone,
    ForgetPass_Btn_CountryCode,
    ForgetPass_Btn_Next,


    UpdatePass_Page_Start,
    UpdatePass_Page_Stop,
    UpdatePass_Btn_GetCode,
    UpdatePass_Btn_Cancel,



    QuickLogin_Page_Start,
    QuickLogin_Page_Stop,
    QuickLogin_Btn_Back,
    QuickLogin_Btn_Facebook,
    QuickLogin_Btn_Email,
    QuickLogin_Btn_Phone,
    QuickLogin_Btn_Register,
    QuickLogin_Btn_CountryCode,
    QuickLogin_Btn_SendCode,
    QuickLogin_Btn_Login,
    QuickLogin_Btn_OtherLogin,


    UserDetail_Page_Start,
    UserDetail_Page_Stop,
    UserDetail_Btn_Back,

    UserDetail_Click_Head,
    UserDetail_Click_Nickname,
    UserDetail_Click_Gender,
    UserDetail_Click_Birthday,
    UserDetail_Click_Email,
    UserDetail_Click_Phone,
    UserDetail_Click_City,
    UserDetail_Click_Sign,


    Rating_Page_Start,
    Rating_Page_Stop,
    Rating_Btn_Back,
    Rating_Btn_Share("sharePlatform"),
    Rating_Btn_Close,
    Rating_Btn_Comic("currentComicID"),
    Rating_Btn_Emotation("currentEmotationID"),
    Rating_Btn_NextSay,
    Rating_Btn_Login,


    Order_eamil_Show,
    Order_eamil_Stop,
    Order_eamil_back,
    Order_eamil_submit,


    /**
     * Thirteen of the fourteen ConfirmOrder constants carry {"ComicID", "ProductID"}.
     * ConfirmOrder_Btn_Back passes nothing, so its getParamKeys() has length 0 while the others
     * have length 2.
     */
    ConfirmOrder_Page_Start("ComicID", "ProductID"),
    ConfirmOrder_Page_Stop("ComicID", "ProductID"),
    ConfirmOrder_Btn_Consignee("ComicID", "ProductID"),
    ConfirmOrder_Btn_DeliveryMethod("ComicID", "ProductID"),
    ConfirmOrder_Btn_Invoice("ComicID", "ProductID"),
    ConfirmOrder_Btn_Message("ComicID", "ProductID"),
    ConfirmOrder_Btn_SubmitOrder("ComicID", "ProductID"),
    ConfirmOrder_Btn_SubmitOrderSuccess("ComicID", "ProductID"),
    ConfirmOrder_Btn_SubmitOrderFail("ComicID", "ProductID"),
    ConfirmOrder_Btn_Back,
    ConfirmOrder_Btn_Coupon("ComicID", "ProductID"),
    ConfirmOrder_Btn_RetryUpload("ComicID", "ProductID"),
    ConfirmOrder_Btn_Cancel("ComicID", "ProductID"),
    ConfirmOrder_Click_RetryUpload("ComicID", "ProductID"),
    Picking_Lottery_Order_Page,

    /**
     * The key here is "FromType" with a capital F, while the Camera and FaceEdit constants use
     * "fromType". Because keys are case-sensitive, these are two different key strings.
     */
    ConsigneeAddress_Page_Start("FromType"),
    ConsigneeAddress_Page_Stop("FromType"),
    ConsigneeAddress_Btn_NewCreat,
    ConsigneeAddress_Btn_Back,
    Invoice_Page_Start,
    Invoice_Page_Stop,
    Invoice_Btn_Back,
    Invoice_Btn_InvoiceInformation,
    Invoice_Btn_ok,
    DeviceMethod_Page_Start,
    DeviceMethod_Page_Stop,
    DeviceMethod_Btn_Back,
    DeviceMethod_Btn_ok("timeType"),
    Create_Address_Send_Email,

    Vote_Page_Show,
    Vote_Page_Stop,
    Vote_Page_Back,


    MyOrder_Pay_Page_Start,
    MyOrder_Pay_Page_Stop,
    MyOrder_Ship_Page_Start,
    MyOrder_Ship_Page_Stop,
    MyOrder_Receive_Page_Start,
    MyOrder_Receive_Page_Stop,
    MyOrder_Evalute_Page_Start,
    MyOrder_Evalute_Page_Stop,
    MyOrder_Btn_Back,
    /**
     * The six MyOrder buttons share {"OrderID", "OrderState"}. In the OrderDetail group below, the
     * page start and stop carry only "OrderState", Back carries nothing, and the six buttons carry
     * both keys.
     */
    MyOrder_Btn_Evalute("OrderID", "OrderState"),
    MyOrder_Btn_CheckOrder("OrderID", "OrderState"),
    MyOrder_Btn_Delete("OrderID", "OrderState"),
    MyOrder_Btn_Pay("OrderID", "OrderState"),
    MyOrder_Btn_OrderDetail("OrderID", "OrderState"),
    MyOrder_Btn_CreateComic("OrderID", "OrderState"),

    OrderDetail_Page_Start("OrderState"),
    OrderDetail_Page_Stop("OrderState"),
    OrderDetail_Btn_Back,
    OrderDetail_Btn_Delete("OrderID", "OrderState"),
    OrderDetail_Btn_Pay("OrderID", "OrderState"),
    OrderDetail_Btn_CustomService("OrderID", "OrderState"),
    OrderDetail_Btn_CheckOrder("OrderID", "OrderState"),
    OrderDetail_Btn_Evalute("OrderID", "OrderState"),
    OrderDetail_Btn_CreateComic("OrderID", "OrderState"),

    /**
     * OrderPay keys always start with "OrderID". Page start and stop add "isFirstPay". Success,
     * the bare OrderPay_Btn and Submit add "payPlatform". Back, BackHome, Check and Recreate carry
     * "OrderID" alone.
     */
    OrderPay_Page_Start("OrderID", "isFirstPay"),
    OrderPay_Page_Stop("OrderID", "isFirstPay"),
    OrderPay_Btn_Back("OrderID"),
    OrderPay_Btn_Success("OrderID", "payPlatform"),
    OrderPay_Btn("OrderID", "payPlatform"),
    OrderPay_Btn_Submit("OrderID", "payPlatform"),
    OrderPay_Btn_BackHome("OrderID"),
    OrderPay_Btn_Check("OrderID"),
    OrderPay_Btn_Recreate("OrderID"),



    ComicBeanMall_Page_Show,
    ComicBeanMall_Page_Hide,
    ComicBeanMall_Btn_Back,
    ComicBeanMall_Btn_GetMB,
    ComicBeanMall_Btn_Login,
    ComicBeanMall_Btn_Purchased,
    ComicBeanMall_Click_Comic("resourceID"),

    /**
     * The detail page's show and hide carry "isLogin". The click and slide constants carry
     * "isFullScreen". Purchased, CreateComic and Login carry "resourceID". The FullScreen_In,
     * FullScreen_Out and Back constants pass no keys.
     */
    ComicBeanMallDetail_Page_Show("isLogin"),
    ComicBeanMallDetail_Page_Hide("isLogin"),
    ComicBeanMallDetail_FullScreen_In,
    ComicBeanMallDetail_FullScreen_Out,
    ComicBeanMallDetail_Btn_Back,
    ComicBeanMallDetail_Click_FullScreen("isFullScreen"),
    ComicBeanMallDetail_Slipe_Page("isFullScreen"),
    ComicBeanMallDetail_Btn_Purchased("resourceID"),
    ComicBeanMallDetail_Btn_CreateComic("resourceID"),
    ComicBeanMallDetail_Btn_Login("resourceID"),


    CommunityList_Page_Start,
    CommunityList_Page_Stop,
    CommunityList_Btn_Home,
    CommunityList_Btn_Feed,
    CommunityList_Btn_Activity,
    CommunityList_Btn_Activity_Title,
    CommunityList_Btn_Message,
    CommunityList_Btn_Post,
    CommunityList_Btn_Login,
    /**
     * The pair "TopicUID", "ActivyUID" is spelled identically here, in
     * Community_Facebook_Ad_Click, and in the CommunityContentList page and share constants, so
     * all of them report the same two leading keys.
     */
    CommunityList_Click_Activity("TopicUID", "ActivyUID"),
    CommunityList_Click_FinishActivity("TopicUID", "ActivyUID"),
    CommunityList_Btn_LoadMore,
    CommunityList_Sliding_Around,
    Community_Head_Icon,

    FindFriend_Page_Start,
    FindFriend_Page_Stop,
    FindFriend_Btn_Back,
    FindFriend_Btn_Contact,
    FindFriend_Btn_Facebook,
    FindFriend_Btn_Switch,
    FindFriend_Btn_Follow,
    FindFriend_Btn_Post,


    FriendsList_Page_Start,
    FriendsList_Page_Stop,
    FriendsList_Btn_Back,
    FriendsList_Btn_Follow,
    FriendsList_Btn_Head,
    FriendsList_Btn_Bind_Contact,
    FriendsList_Btn_Bind_Facebook,


    Follow_Page_Start,
    Follow_Page_Stop,
    Follow_Btn_Back,
    Follow_Btn_Follow,
    Follow_Btn_Head,


    Fans_Page_Start,
    Fans_Page_Stop,
    Fans_Btn_Back,
    Fans_Btn_Follow,
    Fans_Btn_Head,


    Space_Page_Start,
    Space_Page_Stop,
    Space_Btn_Back,
    Space_Btn_Share,
    Space_Btn_Following,
    Space_Btn_Fans,
    Space_Btn_Follow,
    Space_Btn_Chat,
    Space_Btn_LoadMore,
    Space_Btn_Bind_Praise,
    Space_Btn_Bind_Comment,
    Space_Btn_More,
    Space_Btn_Report,
    Space_Btn_Black,
    Space_Btn_Wallet,
    Space_Btn_Bean,
    Space_Btn_Credit,
    Space_Btn_Album,
    Space_Btn_Studio,

    Praise_List_Page_Show,
    Praise_List_Page_Stop,
    Praise_List_Btn_Back,
    Praise_List_Btn_Follow,

    Community_Facebook_Ad_Click("TopicUID", "ActivyUID"),

    CommunityFinishList_Page_Start,
    CommunityFinishList_Page_Stop,
    CommunityFinishList_Btn_Post("PostUID"),


    CommunityContentList_Page_Start("TopicUID", "ActivyUID"),
    CommunityContentList_Page_Stop("TopicUID", "ActivyUID"),
    CommunityContentList_Btn_Back,

    CommunityContentList_Btn_New,
    CommunityContentList_Btn_Hot,
    CommunityContentList_Btn_Message,
    CommunityContentList_LongClick_BannerPic,
    CommunityContentList_Btn_Banner("Type"),
    CommunityContentList_Btn_Participate,
    CommunityContentList_Btn_Post("PostUID"),
    CommunityContentList_PullRefresh,
    CommunityContentList_Btn_CancelShare("TopicUID", "ActivyUID"),
    /**
     * Share and Share_Success append "sharePlatform" as a third key, while CancelShare on the line
     * above stops at two.
     */
    CommunityContentList_Btn_Share("TopicUID", "ActivyUID", "sharePlatform"),
    CommunityContentList_Btn_Share_Success("TopicUID", "ActivyUID", "sharePlatform"),
    CommunityContentList_Sliding_Around,
    CommunityContentList_Btn_ItemMore,
    CommunityContentList_Btn_Complaint,
    CommunityContentList_Btn_Delete,


    CommunityPostInfo_Page_Start,
    CommunityPostInfo_Page_Stop,
    CommunityPostInfo_Btn_Back,
    CommunityPostInfo_PullRefresh,
    CommunityPostInfo_Btn_Follow,
    CommunityPostInfo_Btn_Praise,
    CommunityPostInfo_Btn_Comment,
    CommunityPostInfo_Btn_PraiseList,
    CommunityPostInfo_Btn_Reply,


    CommunityNotification_Page_Start,
    CommunityNotification_Page_Stop,
    CommunityNotification_Btn_Back,
    CommunityNotification_Btn_CommunityMessage,
    CommunityNotification_Btn_SystemMessage,
    CommunityNotification_Btn_Chat,
    CommunityNotification_Btn_Set,
    CommunityNotification_PullRefresh,
    CommunityNotification_Sliding_Around,


    CommunityNotificationSet_Page_Start,
    CommunityNotificationSet_Page_Stop,
    CommunityNotificationSet_Btn_Back,
    CommunityNotificationSet_Btn_ClearSystemMessage,
    CommunityNotificationSet_Btn_ClearCommunityMessage,
    CommunityNotificationSet_Btn_ClearChatMessage,
    CommunityNotificationSet_Btn_ClearAllMessage,

    IM_Pic_Btn_Save,
    IM_Pic_Btn_Cancel,


    ProductList_Page_Start,
    ProductList_Page_Stop,
    ProductList_Btn_Back,
    ProductList_Btn_Click("ProductID"),


    ProductInfo_PageList_Start,
    ProductInfo_PageList_Stop,
    Product_Btn_Back,
    Product_Page_item("ResourceId"),


    ChangeHead_Page_Start,
    ChangeHead_Page_Stop,
    ChangeHead_Btn_Back,
    ChangeHead_Btn_Camera,


    ProductInfo_Page_Start,
    ProductInfo_Page_Stop,
    /**
     * Eight ProductInfo buttons carry {"ComicID", "ProductID", "from"}: Back, Share, More, Close,
     * recommend, Buy, Notification and Customer. Page_SharePlatform replaces "from" with
     * "Platform" in the third slot.
     */
    ProductInfo_Btn_Back("ComicID", "ProductID", "from"),
    ProductInfo_Btn_Share("ComicID", "ProductID", "from"),
    ProductInfo_Btn_More("ComicID", "ProductID", "from"),
    ProductInfo_Btn_Close("ComicID", "ProductID", "from"),
    ProductInfo_Btn_Head_list,
    ProductInfo_Btn_Dressing,
    ProductInfo_Btn_Create_Head,
    ProductInfo_Btn_Click_Head,
    ProductInfo_Btn_Click_PhoneImage,
    ProductInfo_Btn_Click_TakePicture,
    ProductInfo_Btn_Click_Cancel,
    ProductInfo_Btn_Click_Out_Cancel,
    ProductInfo_Btn_recommend("ComicID", "ProductID", "from"),
    ProductInfo_Btn_Select_Type("typeId"),
    /**
     * The comma placed on the following line still separates this constant from the next; Java
     * ignores the line break, so the list is unaffected.
     */
    ProductInfo_Btn_Buy("ComicID", "ProductID", "from")
    ,
    ProductInfo_Btn_Notification("ComicID", "ProductID", "from")

    ,
    ProductInfo_Btn_Customer("ComicID", "ProductID", "from")
    ,
    ProductInfo_Page_SharePlatform("ComicID", "ProductID", "Platform"),
    ProductInfo_Btn_ChangeHead,
    /**
     * From here through ProductInfo_Btn_ToService, and in CartList_Product_Select and
     * CartList_Product_Count, the product key is lowercase-p "productID", a different string from
     * the "ProductID" used above.
     */
    ProductInfo_Product_AddCart("productID"),
    ProductInfo_Product_Count("productID", "count"),
    ProductInfo_Btn_ProductBuy("productID"),

    ProductInfo_Btn_Blank("productID"),
    ProductInfo_Btn_AuthIcon("productID"),
    ProductInfo_Btn_ToCart("productID"),

    ProductInfo_Btn_ToService("productID"),


    Shopping_Cart_Detail,
    My_Shop_Detail,

    CartList_Page_Start,
    CartList_Page_Stop,
    CartList_Btn_Back,
    CartList_Btn_Bind,
    CartList_Btn_ToGhop,
    CartList_Btn_Edit,
    CartList_Product_Select("productID", "inEdit"),
    CartList_Product_Count("productID", "count"),
    CartList_Btn_All("inEdit"),
    CartList_Btn_Buy,
    CartList_Btn_EditDone,
    CartList_Btn_Remove,

    Lottery_Shopping_Cart,





    /**
     * CustomerService constants mostly carry {"UserID", "SessionID", "Type"}. The three Dialog
     * constants drop "Type", leaving length 2. Commit and Star insert "Scroe" before "Type",
     * giving length 4 with "Type" at index 3. Leave_Message passes nothing.
     */
    CustomerService_Page_Start("UserID", "SessionID", "Type"),
    CustomerService_Page_Stop("UserID", "SessionID", "Type"),

    CustomerService_Btn_Back("UserID", "SessionID", "Type"),
    CustomerService_Btn_Close("UserID", "SessionID", "Type"),

    CustomerService_Btn_Add("UserID", "SessionID", "Type"),
    CustomerService_Btn_Send("UserID", "SessionID", "Type"),
    CustomerService_Btn_Album("UserID", "SessionID", "Type"),
    CustomerService_Dialog_Finish("UserID", "SessionID"),
    CustomerService_Dialog_WillBack("UserID", "SessionID"),
    CustomerService_Dialog_Cancel("UserID", "SessionID"),
    CustomerService_Btn_Camera("UserID", "SessionID", "Type"),

    CustomerService_Btn_Order("UserID", "SessionID", "Type"),

    CustomerService_Btn_Commit("UserID", "SessionID", "Scroe", "Type"),

    CustomerService_Btn_Star("UserID", "SessionID", "Scroe", "Type"),
    CustomerService_Btn_Leave_Message,

    /**
     * Appraisal constants spell the order key "OrderId", unlike "OrderID" in the MyOrder group.
     * Star adds "UserID" and "Type", Commit adds "UserID" and "PicNum", and AddPic adds "UserID"
     * alone.
     */
    Appraisal_Page_Start("OrderId"),
    Appraisal_Page_Stop("OrderId"),

    Appraisal_Btn_Star("UserID", "OrderId", "Type"),
    Appraisal_Btn_Commit("UserID", "OrderId", "PicNum"),
    Appraisal_Btn_AddPic("UserID", "OrderId"),

    CommunityContentWebList_Page_Start,
    CommunityContentWebList_Page_Stop,
    CommunityContentWebList_Btn_Customize,
    CommunityContentWebList_Btn_Back,
    CharacterManager_Start,
    CharacterManager_Stop,
    CharacterManager_Back,
    CharacterManager_Del,
    CharacterManager_Del_conform,
    CharacterManager_Cancel,
    CharacterManager_NewHead,
    CharacterManager_Sync_All,
    CharacterManager_Sync,
    CharacterManager_HeadClick_local,
    CharacterManager_HeadClick_remote,
    CharacterManager_remote_sync,
    CharacterManager_login,
    CharacterManager_reSync,
    /**
     * All twelve HeadList constants carry the single key "type". Their names mix "HeadList_" and
     * "headList_", and getType() keeps that case, so the reported prefixes differ.
     */
    HeadList_invisiable("type"),
    HeadList_newHead("type"),
    HeadList_control("type"),
    HeadList_login_goon("type"),
    HeadList_login_ok("type"),
    HeadList_login_dialog_cancel("type"),
    headList_loginMax_cancel("type"),
    headList_loginMax_ok("type"),
    HeadList_loginMax_dialog_cancel("type"),
    headList_headMax_cancel("type"),
    headList_headMax_ok("type"),
    headList_headMax_dialog_cancel("type"),
    changebackground_filter("filterID"),
    ecommerce_list_Page_Show,
    ecommerce_list_Page_Hide,
    ecommerce_list_Btn_Back,
    ecommerce_list_Btn_two_Back,

    Wish_Order_Page_Show,
    Wish_Order_Page_Hide,
    Wish_Order_Back_Btn,
    Wish_Order_Back_Cancel,
    Wish_Order_Back_OK,
    Credit_Page_Start,
    Credit_Page_Stop,
    Credit_Page_Back,
    Credit_Page_Question,
    Credit_Page_Buy("creditId"),
    Wallet_Page_Start,
    Wallet_Page_Stop,
    Wallet_Page_Back,
    Wallet_Page_Question,
    Wallet_Page_Cash,
    Wallet_Page_Certication,
    Wallet_Bind_Phone_Dialog_OK,
    Wallet_Bind_Phone_Dialog_Cancel,
    Wallet_Certication_Dialog_Cancel,
    Wallet_Certication_Dialog_Go,
    Cash_Page_Start,
    Cash_Page_Stop,
    Cash_Page_Back,
    Cash_Page_Question,
    Cash_Page_Card("ifHasCard"),
    Cash_Page_Commit,
    Cash_Sum_Dialog_NoCash,
    Cash_Sum_Dialog_Go,
    Cash_PayPassword_Error_Dialog_Cancel,
    Cash_PayPassword_Error_Dialog_OK,
    Cash_Card_Manager_Start,
    Cash_Card_Manager_Stop,
    Cash_Card_Mananger_Back,
    Cash_Card_Manager_UnBindCard,
    Cash_Card_Manager_AddCard,
    Pay_Password_Dialog_Forget_Password_Click,
    Set_Password_Msg_Start,
    Set_Password_Msg_Stop,
    Set_Password_Msg_Back,
    Set_Password_Msg_Send,
    Set_Password_Msg_Ok,
    Detail_User_Mission_Bean_Back,
    Invite_Authentication_Btn_SharePlatform("sharePlatform"),
    Shop_Goods_Btn_SharePlatform("sharePlatform"),

    Confirm_Pay_Activity_Pay_Continue_Btn,

    Confirm_Pay_Activity_Pay_Completed_Btn,

    Confirm_Pay_Activity_Pay_Question_Btn,
    Comic_Save_Share_Adv_clear_Page_Start,
    Comic_Save_Share_Adv_clear_Page_Stop,
    Comic_Save_Share_Adv_clear_Page_AD_Clear_Btn("resourceID"),
    Comic_Save_Share_Adv_clear_Page_Clear_Btn("resourceID"),
    Space_page_share("shopId", "userId"),
    Comic_page_ClearWaterMark("fromType", "resourceID", "method"),
    Comic_Info_Page_Share_Click("resourceID"),
    /**
     * Both PaymentWall constants carry the same single key, "psCode".
     */
    PaymentWall_Pay("psCode"),
    PaymentWall_Pay_Success("psCode"),
    New_Dressing_Camera_Distinguish_Dialog_Again,
    New_Dressing_Camera_Distinguish_Dialog_Tutorial,
    New_Dressing_Camera_Make_Dialog_Cancel,
    New_Dressing_Camera_Make_Dialog_Again,
    New_Dressing_Camera_Remake_Dialog_Cancel,
    New_Dressing_Camera_Remake_Dialog_CheckNet,
    New_Dressing_Page_Start,
    New_Dressing_Page_Stop,

    New_Dressing_Page_Back_Click,
    New_Dressing_Page_OK_Click,
    /**
     * Save_Data carries one key, "materialJson". The style, hair, skin, face, eye, glass and beard
     * click constants below each carry one "materialID" key, while the DelGlass and DelBeard
     * clicks carry none.
     */
    New_Dressing_Page_Save_Data("materialJson"),
    New_Dressing_Page_Head_Rating_Click("dressingType"),
    New_Dressing_Page_Head_Click,
    New_Dressing_Page_Style_Click("materialID"),
    New_Dressing_Page_HairColor_Click("materialID"),
    New_Dressing_Page_Hair_Click("materialID"),
    New_Dressing_Page_SkinColor_Click("materialID"),
    New_Dressing_Page_FaceType_Click("materialID"),
    New_Dressing_Page_Eye_Click("materialID"),
    New_Dressing_Page_DelGlass_Click,
    New_Dressing_Page_Glass_Click("materialID"),
    New_Dressing_Page_DelBeard_Click,
    New_Dressing_Page_Beard_Click("materialID"),
    New_Dressing_Page_FaceType_Btn_click,
    New_Dressing_Page_HairType_Btn_click,
    New_Dressing_Page_Glasses_Btn_click,
    New_Dressing_Page_Beard_Btn_click,
    New_Dressing_Page_Back_Dialog_Cancel,
    New_Dressing_Page_Back_Dialog_Save,

    New_Cartoon_Page_Start,
    New_Cartoon_Page_Stop,
    New_Cartoon_Page_Back_Click,
    New_Cartoon_Page_Camera_Click,
    New_Cartoon_Page_Share_Click,
    New_Cartoon_Page_MakeHead_Dialog_Cancel,
    New_Cartoon_Page_MakeHead_Dialog_OK,

    Dressing_Rating_Page_Start,
    Dressing_Reting_Page_Stop,
    Dressing_Reting_Page_Back_Click,
    Dressing_Rating_page_Rating_Click,
    Dressing_Rating_Page_AddPhoto_Click,
    Dressing_Rating_Page_DelPhoto_Click,
    Dressing_Rating_Page_Commit_Click("dressingType"),
    Comic_Like_Page_Start,
    Comic_Like_Page_Stop,
    Comic_Like_Page_Item_Click("likeID"),
    Comic_Like_Page_Commit_Click("likeListJson"),
    Comic_Exchange_Page_Art_Click,
    Comic_Exchange_Page_Exchange_Click,
    Comic_Exchange_Dialog_Cancel,
    /**
     * The dialog confirmation carries two keys, "payType" then "payOrRecharge". The Cancel
     * constant above passes none.
     */
    Comic_Exchange_Dialog_OK("payType", "payOrRecharge"),
    Comic_Filter_Btn_Click,
    Comic_Filter_Dialog_Female_Click,
    Comic_Filter_Dialog_Male_Click,
    Comic_Filter_Dialog_Pone_Click,
    Comic_Filter_Dialog_Ptwo_Click,
    Comic_Filter_Dialog_Pthree_Click,
    Comic_Filter_Dialog_Pfour_Click,
    Comic_Filter_Dialog_Pmore_Click,
    Comic_Filter_Dialog_Cancel,
    Comic_Filter_Dialog_OK("filterType"),
    Web_Share_Platform("sharePlatform"),
    /**
     * CreateAvatar is the last constant, and the semicolon on the next line ends the constant
     * list. A new constant belongs before that semicolon, with a comma added after CreateAvatar.
     */
    CreateAvatar("from", "source", "gender", "age")
    ;

    /**
     * Enum's own constructor sets the name before this class's field initialisers run, so name()
     * already returns the constant's identifier here. For example, Comic_Btn_Home gets typeName
     * "Comic_Btn_Home".
     */
    private String typeName = this.name();
    /**
     * Holds the array the varargs constructor received. It has length 0 for constants declared
     * without arguments. No constant in this enum passes null, so it is never null here.
     */
    private String[] params;

    /**
     * Enum constructors are implicitly private, so only the constants above call this. Each call
     * builds a fresh String[] from the listed arguments in written order, which is the order
     * getParamKeys() later returns.
     */
    EventTypes(String... params) {
        this.params = params;
    }

    /**
     * Returns the name captured at construction. For example, OrderPay_Btn.getType() returns
     * "OrderPay_Btn", identical to OrderPay_Btn.name().
     */
    @Override
    public String getType() {
        return typeName;
    }

    /**
     * Returns the stored array itself rather than a copy, so callers should treat it as read-only;
     * a write into it would change what later calls for that constant return. For example,
     * Rating_Btn_Comic yields {"currentComicID"}, length 1.
     */
    @Override
    public String[] getParamKeys() {
        return params;
    }

}
