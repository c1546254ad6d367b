/*
 * Enumerates the analytics events the app reports, each with a key and the names of the parameters
 * it carries. The key is the constant's own name, so renaming a constant changes the string
 * reported. Parameter names are given as constructor arguments and returned unchanged by
 * getValues; constants written without arguments carry an empty array. Constants are grouped by
 * screen or feature through their name prefixes.
 */
package com.raltanor.headportrait.events;

import com.raltanor.events.interfaces.IFBEventTypes;

public enum FBEventTypes implements IFBEventTypes {

    /**
     * Main tab events carry no parameters; their getValues returns a zero-length array.
     */
    MainPage_Comic,
    MainPage_Emoticon,
    MainPage_Album,
    MainPage_Ranking,
    MainPage_Activity,
    MainPage_Personal,
    MainPage_Merchandise,
    /**
     * Caricature screen events; those with arguments list the names of the values they report, in
     * the order given.
     */
    Caricature_Home,
    Caricature_AddAvatar,
    Caricature_Search,
    Caricature_MomieMall,
    /**
     * Example: getKey gives "Caricature_Save" and getValues gives {"resourceID", "eventSource"}.
     */
    Caricature_Save("resourceID", "eventSource"),

    Caricature_ClickAvatar,
    Caricature_FaceEdit,
    Caricature_Themes,
    Caricature_Create("resourceID"),
    Caricature_Views("resourceID"),
    Caricature_Infor_Entrance("resourceID"),
    Caricature_Like("resourceID"),
    Caricature_Like_Cancel("resourceID"),
    Caricature_Info_Share_Click("resourceID"),
    /**
     * Sits among the Caricature events, but its key still starts with Personal_, since the key is
     * the name alone.
     */
    Personal_profile_Source("eventSource"),
    Caricature_Info_Comments("resourceID"),
    Caricature_Info_AddKeywords("resourceID"),
    Caricature_Info_Rate("resourceID", "rateValue"),
    Caricature_FullScreen,
    Caricature_Categories("categoryID"),
    Caricature_Info_Merchandise("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID
    Caricature_Merchandise("resourceID"),//resourceID为漫画的ID
    /**
     * Lists eventSource before resourceID, the reverse of Caricature_Save; the array keeps this
     * order.
     */
    Caricature_RemoveWaterMark("eventSource", "resourceID"),
    Caricature_RemoveWaterMark_Pay("payType", "payCurrency"),
    Caricature_RemoveWaterMark_Close,
    Caricature_RemoveWaterMark_Success("payType", "payCurrency"),
    Caricature_RemoveWaterMark_PaywithCredit("eventSource", "resourceID"),
    /**
     * Three names; the direct purchase variants add payCurrency after the source and resource.
     */
    Caricature_RMWaterMark_DirectlyPurchase("eventSource", "resourceID", "payCurrency"),
    Caricature_RMWaterMark_Credit_Success("eventSource", "resourceID"),
    Caricature_RMWaterMark_Directly_Success("eventSource", "resourceID", "payCurrency"),
    Caricature_RemoveWatermark_Video("eventSource", "resourceID"),
    /**
     * Merchandise checkout events, keyed by order, platform and account names.
     */
    Merchandise_Payment_Back("orderID"),
    Merchandise_Payment_Confirm("orderID","platformName","accountID"),
    Merchandise_SubmitOrder("merchandiseID"),
    /**
     * Address steps carry no parameters except the country choice and interest events.
     */
    Merchandise_DeliveryAddress,
    Merchandise_Address_ChooseAddress,
    Merchandise_Address_AddNewAddress,
    Merchandise_Address_ChooseCountry("countryCode"),
    Merchandise_Address_SaveAndUse,
    Merchandise_Address_Interest("countryCode"),

    /**
     * Category subscription events; both subscribe variants report only classID.
     */
    Categories_Confirm,
    Categories_Unsubscribe("classID"),//unsubscribe取消订阅
    Categories_Subscribe("classID"),//subscribe订阅一个类

    /**
     * Save-page actions; the share event reports the chosen platform first.
     */
    Caricature_Save_Back,//返回键
    Caricature_Save_Ecommerce("resourceID", "eventSource"),//电商购买
    Caricature_Save_Share("platformName", "resourceID", "eventSource"),

    /**
     * Ad open and close report the same three names in the same order.
     */
    FB_Ads_Close("eventSource", "displayStyle", "activityID"),
    FB_Ads_Open("eventSource", "displayStyle", "activityID"),

    /**
     * Face edit picks; hair style and hair color add the gender name.
     */
    FaceEdit_Feature("featureID"),
    FaceEdit_HairStyle_Category("hairStyleCategoryID"),
    FaceEdit_HairStyle("resourceID", "gender"),
    FaceEdit_HairColor("hairColorID", "gender"),

    /**
     * Create page events; StickersCategoryID is capitalised and is reported exactly as written.
     */
    Create_Feature("featureID"),
    Create_Stickers_Category("StickersCategoryID"),
    Create_Stickers("resourceID"),
    Create_GifBackground_Close,
    Create_GifBackground("resourceID"),
    Create_GifStickers("resourceID"),
    Create_Save_Back,//返回键
    Create_Save_Ecommerce("resourceID"),//电商购买
    Create_Save_Share("platformName", "resourceID"),//platformName,用户选择的平台

    /**
     * Mall events, each reporting only resourceID.
     */
    MomieMall_Caricature("resourceID"),
    MomieMall_BuyCaricature("resourceID"),
    MomieMall_BuyCaricature_Confirm("resourceID"),
    MomieMall_BuyCaricature_Cancel("resourceID"),
    MomieMall_ToComics("resourceID"),

    /**
     * Search events; the three keyword variants differ only in key, all reporting keyword.
     */
    Search_Category("classID"),
    Search_Keyword_SearchHistory("keyword"),
    Search_Keyword_HotSearch("keyword"),
    Search_Keyword_Search("keyword"),

    /**
     * Emoticon events; buy and buy-success report the same four names.
     */
    Emoticon_Category("Emoticon_CategoryID"),
    Emoticon_Name("resourceID"),
    Emoticon_SaveType("resourceID", "saveType"),
    Emoticon_Save("resourceID", "saveType"),
    Emoticon_Share("platformName", "resourceID", "saveType"),
    Emoticon_Buy("packageID", "accountID", "price", "payCurrency"),
    Emoticon_Buy_Succeed("packageID", "accountID", "price", "payCurrency"),
    Emoticon_Like("resourceID"),
    Emoticon_Like_Cancel("resourceID"),

    /**
     * Activity list events, each reporting activityID.
     */
    Activities_Name("activityID"),
    Activities_New("activityID"),
    Activities_Hot("activityID"),
    Activities_Following("activityID"),
    Activities_Loadmore("activityID"),

    /**
     * Message center tabs, each reporting accountID.
     */
    MessageCenter_Me("accountID"),
    MessageCenter_Messages("accountID"),
    MessageCenter_System("accountID"),

    Activities_Feed,
    Activities_Activities,

    /**
     * Profile share reports hostAccountID before platformName; follow reports both accountID and
     * hostAccountID.
     */
    Personal_profile_Share("hostAccountID", "platformName"),
    Personal_Follow("accountID", "hostAccountID", "eventSource"),

    Personal_Chat_Album,
    Personal_Chat_Camera,

    /**
     * Quick login events; only the type event carries a name.
     */
    QuickLogin_login,
    QuickLogin_login_type("loginType"),
    QuickLogin_login_Register,
    QuickLogin_login_Cancel,

    Personal_New_user_register("register_type"),

    /**
     * Credit purchase events, using CreditQuantity with a capital C.
     */
    Personal_BuyCredit_Pay("CreditQuantity", "payCurrency"),
    Personal_BuyCredit_Back,
    Personal_BuyCredit_Success("CreditQuantity", "payCurrency"),
    Personal_BuyCredit,

    /**
     * Credit purchase from the watermark flow puts eventSource between quantity and currency.
     */
    Caricature_RemoveWaterMark_BuyCredit("CreditQuantity", "eventSource", "payCurrency"),
    Caricature_RMWaterMark_BuyCredit_Close("eventSource"),
    Caricature_RMWaterMark_BuyCredit_Success("CreditQuantity", "eventSource", "payCurrency"),

    /**
     * Emoticon tab events, all reporting accountID first.
     */
    Emoticon_Category_Normal("accountID", "Emoticon_CategoryID"),
    Emoticon_Category_Special("accountID", "Emoticon_CategoryID"),
    Emoticon_Search("accountID"),
    Emoticon_Login("accountID"),//表情tab下登录icon
    Emoticon_AvatarManagement("accountID"),
    Emoticon_FaceEdit("accountID"),
    Emoticon_CreateNewAvatar("accountID"),
    Emoticon_SwitchAvatar("accountID"),
    Emoticon_Favorate_Favorate("accountID"),
    Emoticon_Favorate_Purchased("accountID"),
    Emoticon_Favorate_Login("accountID"),//表情收藏页面登录icon

    /**
     * Product page actions, all reporting resourceID then productID.
     */
    Merchandise_ProductInfo_Back("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID
    Merchandise_ProductInfo_Cart("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID
    Merchandise_ProductInfo_Changeavatar("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID
    Merchandise_ProductInfo_Purchase("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID

    Merchandise_ChooseModel_Cart("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID
    Merchandise_ChooseModel_BuyNow("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID

    Merchandise_Cart_Buy("resourceID", "productID"),//resourceID为漫画的ID productID为商品的ID

    /**
     * Shop payment events keyed by psCode.
     */
    shop_payment_ResourceID("psCode"),
    shop_payment_ResourceID_Success("psCode"),

    /**
     * Newfaces 项目的事件
     */
    //异常弹窗提示
    Newfaces_detectfail_retry,//人脸识别失败重试
    /**
     * These dialog choices carry no parameters.
     */
    Newfaces_detectfail_help,//人脸识别失败帮助

    Newfaces_networkfail_cancel,//网络连接失败取消
    Newfaces_networkfail_retry,//网络连接失败重试

    Newfaces_retryfailed_cancel,//重试失败cancel
    Newfaces_retryfailed_networktest,//重试失败 网络检测

    //FaceEdit
    Newfaces_FaceEdit,//整个faceedit
    /**
     * Face edit events; only save, rate and the per-feature picks carry a name.
     */
    Newfaces_FaceEdit_stop,//停留时间
    Newfaces_FaceEdit_back,//返回
    Newfaces_FaceEdit_confirm,
    Newfaces_FaceEdit_Save_Data("materialJson"),//保存数据 上传一个json

    Newfaces_FaceEdit_rate("dressingType"),

    Newfaces_FaceEdit_head,//点击avatar
    /**
     * Uses ResourceID with a capital R; the string is reported as written, so it differs from the
     * resourceID used above.
     */
    Newfaces_FaceEdit_style("ResourceID"),

    Newfaces_FaceEdit_haircolor("ResourceID"),//点击头发颜色
    Newfaces_FaceEdit_hairstyle("ResourceID"),//点击换发型
    Newfaces_FaceEdit_skintone("ResourceID"),//点击换肤色
    Newfaces_FaceEdit_face("ResourceID"),//换脸部表情
    Newfaces_FaceEdit_eyes("ResourceID"),//调整眼睛

    /**
     * The cancel choices for glasses and beard have no parameters, while picking an item reports
     * its ResourceID.
     */
    Newfaces_FaceEdit_noglasses,//点击眼镜cancel
    Newfaces_FaceEdit_glasses("ResourceID"),//点击眼镜，应用除cancel外的一个眼镜

    Newfaces_FaceEdit_nobeard,//胡子cancel
    Newfaces_FaceEdit_beard("ResourceID"),//胡子，应用除cancel外的一个胡子

    //点击特征区域
    Newfaces_FaceEdit_head_face,
    /**
     * Feature area taps, no parameters.
     */
    Newfaces_FaceEdit_head_hair,
    Newfaces_FaceEdit_head_glasses,
    Newfaces_FaceEdit_head_beard,

    Newfaces_FaceEdit_back_back,
    Newfaces_FaceEdit_back_save,

    //Watercolor
    Newfaces_watercolor,//整个watercolor
    /**
     * Watercolor events; none carry parameters.
     */
    Newfaces_watercolor_stop,//停留时间
    Newfaces_watercolor_back,//back
    Newfaces_watercolor_takepic,//打开相机
    Newfaces_watercolor_share,//预览share
    Newfaces_watercolor_product,//预览product
    Newfaces_watercolor_takepic_cancel,//相机cancel
    Newfaces_watercolor_takepic_confirm,//相机confirm

    //RateAvatar
    Newfaces_rateavatar,//整个ratevatar
    /**
     * Avatar rating events; only submit reports dressingType.
     */
    Newfaces_rateavatar_stop,//stop
    Newfaces_rateavatar_back,//返回
    Newfaces_rateavatar_rating,//点击rating
    Newfaces_rateavatar_attach,
    Newfaces_rateavatar_attach_delete,
    Newfaces_rateavatar_submit("dressingType"),//submit 记录当前选中ID

    /**
     * Lower-case prefix; since the key is the name, these keys are reported in lower case.
     */
    caricatures_themeselect,//整个theme select
    caricatures_themeselect_stop,//stop
    caricatures_themeselect_theme("ResourceID"),//选择记录当前选中theme ID
    /**
     * Only this and the theme pick carry a name in the theme group.
     */
    caricatures_themeselect_next("likeListJson"),//点击next 记录喜欢的theme list json

    caricatures_paid_artist,//点击付费 没买
    caricatures_paid_purchase,//点击去购买
    caricatures_paid_purchase_dialog_cancel,//点击dialog cancel
    /**
     * The only paid-flow event with parameters, reporting payType and payOrRecharge.
     */
    caricatures_paid_purchase_dialog_ok("payType", "payOrRecharge"),//点击dialog ok
    caricatures_filters,//整个filters界面
    caricatures_filters_female,//点击female
    caricatures_filters_male,//点击male
    /**
     * People-count filters carry no parameters; only confirm reports filterType.
     */
    caricatures_filters_1ppl,//1ppl
    caricatures_filters_2ppl,//2ppl
    caricatures_filters_3ppl,//3ppl
    caricatures_filters_4ppl,//4ppl
    caricatures_filters_4moreppl,//4morepeople
    caricatures_filters_cancel,//点击cancel
    caricatures_filters_confirm("filterType"),//点击confirm

    caricatures_share_removelogo("fromType", "resourceID", "method");

    /**
     * Parameter names from the constructor; a zero-length array, not null, for constants declared
     * without arguments.
     */
    private String[] eventValues;
    /**
     * Works as a field initializer because the Enum constructor sets the name before it runs.
     */
    private String eventKey = name();

    /**
     * Varargs lets each constant list any number of names, including none.
     */
    FBEventTypes(String... values) {
        eventValues = values;
    }

    @Override
    public String getKey() {
        return eventKey;
    }

    /**
     * Returns the stored array itself, so a change made by a caller would be seen by every later
     * call.
     */
    @Override
    public String[] getValues() {
        return eventValues;
    }
}
