/*
 * Lists the analytics events the app can report, each with the parameter keys expected alongside
 * it. A constant's reported type string is its own name, captured in the constructor. Its key list
 * is whatever strings were passed to it. EventActivityConstants picks the page show/hide constants
 * from this list by activity class. Keys are plain strings compared as written, so a value sent
 * under a different spelling or case does not match a declared key.
 */
package com.raltanor.event;

/**
 * 事件类型
 */
public enum EventTypes {
    /**
     * The generic page start and stop events declare the single key className.
     */
    Other_Page_Start("className"),
    Other_Page_Stop("className"),
    /**
     * Constants with empty parentheses declare no keys, and getParamKeys returns a zero-length
     * array for them.
     */
    Splash_Page_Start(),
    Splash_Page_Stop(),
    Splash_Btn_Jump(),
    Splash_Btn_Click(),
    //****************** Comic AlbumListActivity ******************H
    Comic_HeadAlbum_Page_Show(),
    Comic_HeadAlbum_Page_Hide(),
    Comic_HeadAlbum_Btn_Cancel(),
    Comic_HeadAlbum_Btn_Facebook(),
    //****************** Comic CameraActivity ******************
    Camera_Page_Show(),
    Camera_Page_Hide(),
    /**
     * All six camera button events carry the same two keys, fromType and cameraPermission.
     */
    Camera_Btn_Back("fromType","cameraPermission"),
    Camera_Btn_Switch("fromType","cameraPermission"),
    Camera_Btn_Check("fromType","cameraPermission"),
    Camera_Btn_Album("fromType","cameraPermission"),
    Camera_Btn_Shot("fromType","cameraPermission"),
    Camera_Btn_Guiding("fromType","cameraPermission"),
    CameraCheck_Page_Show(),
    CameraCheck_Page_Hide(),
    CameraCheck_Btn_Close(),
    CameraCheck_Btn_Right(),
    CameraCheck_Btn_Wrong(),
    CameraCheckPhoto_Page_Show(),
    CameraCheckPhoto_Page_Hide(),
    CameraCheckPhoto_Btn_Close(),
    CameraCheckPhoto_Btn_Dircet("degree"),
    CameraCheckPhoto_Btn_Confrim(),
    //****************** Comic AdjustActivity ******************
    Adjust_Page_Show(),
    Adjust_Page_Hide(),
    Adjust_Btn_Back(),
    Adjust_Moved_EyesMark(),
    Adjust_Moved_MouthMark(),
    Adjust_Btn_Male(),
    Adjust_Btn_Female(),
    /**
     * The gender-back button and the four age buttons all carry the single key gender.
     */
    Adjust_Btn_gender_back("gender"),
    Adjust_Btn_child("gender"),
    Adjust_Btn_young("gender"),
    Adjust_Btn_mature("gender"),
    Adjust_Btn_old("gender"),
    Adjust_Btn_Confirm(),
    /**
     * In the comic search events only the hot-word click carries a key, hotWord.
     */
    ComicSearch_Page_Show(),
    ComicSearch_Page_Hide(),
    ComicSearch_Btn_Back(),
    ComicSearch_Text_Search(),
    ComicSearch_Btn_Search(),
    ComicSearchWords_Page_Show(),
    ComicSearchWords_Page_Hide(),
    ComicSearch_Click_SearchWord_History(),
    ComicSearch_Click_ClearWords(),
    ComicSearch_Click_SearchWord_Hot("hotWord"),
    //****************** Comic NewDressingActivity ******************
    FaceEdit_Page_Show("fromType"),
    /**
     * Unlike the other pairs registered in EventActivityConstants, this show/hide pair declares a
     * key, fromType.
     */
    FaceEdit_Page_Hide("fromType"),
    /**
     * Confirm adds allResource to the fromType key that the face-edit page and back events share.
     */
    FaceEdit_Btn_Confirm("fromType","allResource"),
    FaceEdit_Btn_Back("fromType"),
    FaceEdit_Dialog_Back(),
    FaceEdit_Dialog_Cancel(),
    /**
     * The tag and menu buttons share the keys positionName and isService.
     */
    FaceEdit_Btn_Tag("positionName","isService"),
    FaceEdit_Click_Head(),
    FaceEdit_Btn_Menu("positionName","isService"),
    FaceEdit_Btn_Hair_Icon(),
    ComicCreate_Sticker_Move(),
    CreditAdd_Page_Show(),
    CreditAdd_Page_Hide(),
    /**
     * The only credit-add event with a key, packageID.
     */
    CreditAdd_Btn_Buy("packageID"),
    CreditAdd_Btn_Close(),
    XmasAD_Btn_Click(),
    XmasAD_Btn_Show(),
    Emoticon_Page_Show(),
    Emoticon_Page_Hide(),
    Emoticon_Btn_Home(),
    Emoticon_Btn_Camera(),
    Emoticon_Btn_FaceEdit(),
    /**
     * Emoticon events carry resourceID, classID or isLogin depending on the action. The like and
     * unlike events reuse resourceID.
     */
    Emoticon_Click_Emotion("resourceID"),
    Emoticon_Slide_Emotion(),
    Emoticon_Btn_ClassTitle("classID"),
    Emoticon_Btn_Favroite("isLogin"),
    Emoticon_Btn_FavroiteLogin(),
    Emoticon_Btn_BuySee(),
    Emoticon_Btn_Pay(),
    Emoticon_Btn_Pay_Login(),
    Emoticon_Btn_Space(),
    Emoticon_Btn_Iknow(),
    Emoticon_Btn_Search(),
    Emoticon_Btn_Float(),
    Emoticon_Like("resourceID"),
    Emoticon_Like_Cancel("resourceID"),
    Emoticon_Btn_Photo(),
    Emoticon_Btn_SubFree(),
    Emoticon_Btn_SubPay(),
    //****************** Emotion EmoticonSearchActivity ******************
    EmotionSearchWords_Page_Show(),
    /**
     * These search events follow the comic search ones above. EmotionSearchWords_Page_Show and
     * this constant are the pair registered for EmoticonSearchActivity.
     */
    EmotionSearchWords_Page_Hide(),
    EmotionSearch_Btn_Back(),
    EmotionSearch_Text_Search(),
    EmotionSearch_Btn_Search(),
    EmotionSearch_Click_SearchWord_History(),
    EmotionSearch_Click_ClearWords(),
    EmotionSearch_Click_SearchWord_Hot("hotWord"),
    Emoticon_Payment_Page_Show(),
    Emoticon_Payment_Page_Hide(),
    /**
     * The emoticon payment events spell the key orderID with a lowercase o, while the OrderPay
     * events below use OrderID. Values must use the exact case.
     */
    Emoticon_Payment_Btn_Back("orderID"),
    Emoticon_Payment_Success_Platform("orderID", "platform"),
    Emoticon_Payment_Btn_Platform("orderID", "platform"),
    Emoticon_Payment_Btn_Confirm("orderID"),
    /**
     * The shop's order payment screen (InnerPaymentActivity), keyed as in the headportrait events.
     */
    OrderPay_Btn_Back("OrderID"),
    /**
     * The success, plain and submit events add payPlatform, where the emoticon payment events use
     * platform.
     */
    OrderPay_Btn_Success("OrderID", "payPlatform"),
    OrderPay_Btn("OrderID", "payPlatform"),
    OrderPay_Btn_Submit("OrderID", "payPlatform"),
    OrderPay_Btn_BackHome("OrderID"),
    OrderPay_Btn_Check("OrderID"),
    OrderPay_Btn_Recreate("OrderID"),
    /**
     * The comic editor, the head manager and the product page, keyed as in the headportrait events.
     */
    ComicCreate_Btn_Back(),
    /**
     * The type button sends isTagShowing and createTypeName. The outside click sends only
     * isTagShowing.
     */
    ComicCreate_Btn_Type("isTagShowing", "createTypeName"),
    ComicCreate_Click_Outside("isTagShowing"),
    ComicCreate_Paint_Show(),
    ComicCreate_Paint_Hide(),
    ComicCreate_Paint_Click_Paint("paintIndex"),
    ComicCreate_Paint_Click_Eraser("eraserIndex"),
    ComicCreate_Style_Show(),
    ComicCreate_Style_Hide(),
    ComicCreate_Style_Click_Style("styleName"),
    ComicCreate_Sticker_Show(),
    ComicCreate_Sticker_Hide(),
    ComicCreate_Boder_Show(),
    ComicCreate_Boder_Hide(),
    ComicCreate_GifSticker_Show(),
    ComicCreate_GifSticker_Hide(),
    ComicCreate_FullSticker_Show(),
    ComicCreate_FullSticker_Hide(),
    ComicCreate_Paint_Btn_Paint(),
    ComicCreate_Paint_Btn_Eraser(),
    ComicCreate_CustomBG_Show(),
    ComicCreate_CustomBG_Hide(),
    ComicCreate_CustomBG_Btn_Capture(),
    ComicCreate_CustomBG_Btn_Album(),
    ComicCreate_CustomBG_Btn_Restore(),
    ComicCreate_Back_Notice_Show(),
    ComicCreate_Back_Notice_Hide(),
    ComicCreate_Back_Notice_Btn_Back(),
    ComicCreate_Back_Notice_Btn_Save("resourceID"),
    ProductInfo_Btn_Click_Head(),
    CharacterManager_Back(),
    CharacterManager_Del(),
    CharacterManager_Del_conform(),
    CharacterManager_Cancel(),
    CharacterManager_Sync(),
    CharacterManager_HeadClick_local(),
    Emotion_AddHead_Show(),
    Emotion_AddHead_Hide(),
    Emotion_AddHead_Btn_Album(),
    Emotion_AddHead_Btn_Camera(),
    Emotion_AddHead_Click_Out(),
    Emotion_AddHead_Btn_Cancel(),
    Emotion_BuyDialog_Show(),
    Emotion_BuyDialog_Hide(),
    Emotion_BuyDialog_Btn_Close(),
    Emotion_BuyDialog_Btn_Buy(),
    Emotion_BuyDialog_Btn_Outside(),
    Emotion_SaveDialog_Show(),
    Emotion_SaveDialog_Hide(),
    Emotion_SaveDialog_Btn_Close(),
    Emotion_SaveDialog_Btn_Save(),
    /**
     * The share-platform events carry three keys, in the order resourceID, sharePlatform,
     * saveFormat.
     */
    Emotion_SaveDialog_Btn_SharePlatform("resourceID", "sharePlatform", "saveFormat"),
    Emotion_SaveDialog_SharePlatform_Success("resourceID", "sharePlatform", "saveFormat"),
    EmotionShare_IconAd_Btn_Ok(),
    EmotionShare_IconAd_Btn_Cancel(),
    EmotionShare_BannerAd_Btn_Ok(),
    EmotionShare_BannerAd_Btn_Cancel(),

    My_Page_Start(),
    My_Page_Stop(),
    My_Btn_Back(),
    /**
     * Each profile event carries either the single key isLogin or no key at all.
     */
    My_Btn_Message("isLogin"),
    My_Btn_Login("isLogin"),
    My_Btn_Character("isLogin"),
    My_Btn_MakeBean("isLogin"),
    My_Btn_JoinActivity("isLogin"),
    My_Btn_Award("isLogin"),
    My_Btn_Collect(),
    My_Btn_Guset_Bind(),
    My_Btn_Follow(),
    My_Btn_Fans(),
    My_Btn_Album(),//我的相册
    My_Btn_Set(),
    My_Btn_FAQ(),
    My_Btn_Suggest(),
    My_Btn_Rating(),//去评分
    My_Btn_Recommend(),//分享
    My_Btn_Check_Net(),
    My_Btn_App_Recommend(),
    My_Btn_UserBanner("isLogin"),
    My_Btn_AddCredit("isLogin"),
    My_Btn_AllOrder("isLogin"),
    My_Btn_Pay("isLogin"),
    My_Btn_Ship("isLogin"),
    My_Btn_Receive("isLogin"),
    My_Btn_Evalute("isLogin"),
    My_Btn_ConfigneeAddress("isLogin"),
    My_Btn_CustomService("isLogin"),
    My_Btn_Rating_star(),
    My_Btn_Rating_cancel(),
    My_Btn_Rating_suggest(),
    My_Btn_Rating_evalute(),
    My_Btn_Rating_next(),



    //****************** Setting SetActivity ******************
    Set_Page_Start(),
    /**
     * Settings pages use Start/Stop names. EventActivityConstants registers Set_Page_Start and
     * this constant as SetActivity's show and hide events.
     */
    Set_Page_Stop(),
    Set_Click_Notification("isOpen"),
    Set_Click_Camera(),
    Set_Click_Language(),
    Set_Click_Check(),
    Set_Click_net_Check(),
    Set_Click_About(),
    Set_Click_Business(),
    Set_Click_JoinUs(),
    Set_Click_Cancel(),
    Set_Click_Logout(),
    Set_Click_Guset_Bind(),
    Set_Click_Blacklist(),
    Logout_Btn_Ok(),
    Logout_Btn_Cancel(),
    FeedBack_Page_Start(),
    FeedBack_Page_Stop(),
    FeedBack_Btn_Back(),
    //****************** Setting LanguageSetActivity ******************
    LanguageSet_Page_Start(),
    LanguageSet_Page_Stop(),
    LanguageSet_Btn_Back(),
    /**
     * languageCode is the only key among the language screen's events.
     */
    LanguageSet_Btn_lang("languageCode"),
    //****************** Setting AboutActivity ******************
    About_Page_Start(),
    About_Page_Stop(),
    About_Click_NewFeatures(),
    About_Click_Website(),
    About_Click_UseTeams(),
    About_Click_CommunityRule(),
    Net_Page_Start(),
    Net_Page_Stop(),
    Net_Btn_Back(),
    Net_Btn_Cancel(),
    Net_Btn_Send_Report(),//发布报告
    /**
     * This is a separate constant from Net_Btn_Send_Report above. getType returns each constant's
     * exact spelling, so the two report as different types.
     */
    Net_Btn_Send_report(),
    SetPassWord_Page_Start(),
    SetPassWord_Page_Stop(),
    SetPassWord_Btn_SendCode(),
    SetPassWord_Btn_Submit(),
    Register_Page_Start(),
    Register_Page_Stop(),
    Register_Click_CountryCode(),
    Login_Btn_Register(),
    Login_Click_Service(),
    Login_Click_Police(),
    Bind_Page_Start(),
    Bind_Page_Stop(),
    Bind_Btn_Submit(),
    Bind_Click_CountryCode(),
    AuthCode_Page_Start(),
    AuthCode_Page_Stop(),
    /**
     * Declared without parentheses, which is the same as an empty argument list: the constructor
     * receives a zero-length params array.
     */
    AuthCode_Btn_Submit,
    AuthCode_Btn_SendCode(),


    /**
     * All eight visitor login-prompt events carry loginType.
     */
    Visitor_Unlogin_login("loginType"),
    Visitor_Unlogin_Direct_Operate("loginType"),
    Visitor_Unlogin_Cancel("loginType"),
    Visitor_Login_OtherBind("loginType"),
    Visitor_Login_OtheCancel("loginType"),
    Visitor_Login_Bind("loginType"),
    Visitor_Login_Direct_Operate("loginType"),
    Visitor_Login_Cancel("loginType"),

    Visitor_Bind_Page_Start(),
    Visitor_Bind_Page_Stop(),
    Visitor_Bind_Btn_Close(),
    Visitor_Bind_Btn_Facebook(),
    Visitor_Bind_Btn_Phone(),
    Visitor_Bind_Btn_Email(),

    Login_Page_Start(),
    Login_Page_Stop(),
    Login_Click_Register(),
    Login_Btn_Login(),
    Login_Btn_ForgetPassword(),
    Login_Btn_Sina(),
    Login_Btn_QQ(),
    Login_Btn_Facebook(),
    Login_Btn_Quick_Login(),//快速登录
    Login_Click_Login(),
    ForgetPass_Page_Start(),
    ForgetPass_Page_Stop(),
    ForgetPass_Btn_Email(),
    ForgetPass_Btn_Phone(),
    ForgetPass_Btn_CountryCode(),
    ForgetPass_Btn_Next(),
    UpdatePass_Page_Start(),
    UpdatePass_Page_Stop(),
    UpdatePass_Btn_GetCode(),
    UpdatePass_Btn_Cancel(),
    QuickLogin_Page_Start(),
    QuickLogin_Page_Stop(),
    QuickLogin_Btn_Back(),
    QuickLogin_Btn_Facebook(),
    QuickLogin_Btn_Email(),
    QuickLogin_Btn_Phone(),
    QuickLogin_Btn_Register(),
    QuickLogin_Btn_CountryCode(),
    QuickLogin_Btn_SendCode(),
    QuickLogin_Btn_Login(),
    QuickLogin_Btn_OtherLogin(),
    //****************** Login DetailUserActivity ******************
    UserDetail_Page_Start(),
    /**
     * UserDetail_Page_Start and this constant are the pair registered for DetailUserActivity.
     */
    UserDetail_Page_Stop(),
    UserDetail_Click_Head(),
    UserDetail_Click_Nickname(),
    UserDetail_Click_Gender(),
    UserDetail_Click_Birthday(),
    UserDetail_Click_Email(),
    UserDetail_Click_Phone(),
    UserDetail_Click_City(),
    UserDetail_Click_Sign(),

    /**
     * The semicolon ends the constant list. New events go before it, each with the keys it
     * expects.
     */
    ;

    /**
     * Set once in the constructor from name(), so it always equals the constant's identifier.
     */
    private String typeName;

    /**
     * 事件参数的key列表
     */
    private String[] params;

    /**
     * Varargs let a constant declare any number of keys. With none, params is an empty array
     * rather than null, because no constant passes null.
     */
    EventTypes(String... params) {
        this.typeName = this.name();
        this.params = params;
    }

    /**
     * 获取对应key值的列表
     */
    public String[] getParamKeys() {
        // Returns the keys in declaration order, e.g. ["fromType", "cameraPermission"] for
        // Camera_Btn_Shot.
        return params;
    }

    /**
     * 获取对应type值
     */
    public String getType() {
        // Example: Camera_Btn_Shot.getType() returns "Camera_Btn_Shot". Renaming a constant
        // changes the string it reports.
        return typeName;
    }

}
