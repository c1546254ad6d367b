/*
 * Enumerates the analytics event names the app reports, each paired with the names of the
 * parameters that event carries. Every constant passes its parameter names to the varargs
 * constructor. The constructor stores those names and copies the constant's own name() into key,
 * so the reported event name is exactly the identifier, spelling and case included. Constants
 * declared without arguments get an empty parameter array rather than null. Callers read the name
 * through getKey and the parameter names through getValues; the enum holds no other state and
 * needs no call order.
 */
package com.raltanor.event.facebookevent;

public enum FBEventTypes {

    /*
    * 激活
    * */
    First_User,
    /**
     * No arguments, so getValues returns a zero-length array and the event is reported by name
     * alone.
     */
    App_Launch,
    /*
    * Camera
    * */
    Zengine_keyboard_showed,//Camera键盘创建
    Zengine_connect,//Camera连接打开
    /**
     * Key and sole parameter name share the text Avatar_Type; the string here is the parameter
     * name, not the key.
     */
    Avatar_Type("Avatar_Type"),//Camera个性化创建小人
    /**
     * Parameter names are kept in the order written here, so getValues()[0] is Share_type and
     * getValues()[2] is Share_source.
     */
    Shared_content("Share_type", "Share_platform", "Share_source"),//Camera分享动态

    /*
    * 我的头像Tab下的分享！
    * */
    share_avatar("share_type", "deeplinkID"),//分享头像

    /**
     * Parameter names are case-sensitive strings; Resource_id here differs from the resourceID
     * used by the Mainpage and Home events.
     */
    Content_popup("Open_Type", "Open_origin", "Resource_id"),//弹出的Banner和公告点击链接打开弹出窗口
    /*
    * 分享css传播界面
    * */
    Save_content("Save_content", "Save_type", "Resource_id"),

    /*
    * 相机按钮事件
    * */
    Camera_button("camera_type"),
    /*
    * 相机分享事件
    * */
    Camera_share,

    /*
    * 分享首页刷新事件
    * */
    Refresh_main_page("refresh_type"),

    /*
    * 分享、查看底tab资源分享、评分、购买HD表情
    *
    * */
    Mainpage_Shared_Content("Mainpage_Shared_Content_type", "Mainpage_Shared_Content_tap", "resourceID"),// 添加“分享”action时

    /*
    * 评论类型
    * rate_value:
    1= like
    2= dislike
    */
    Mainpage_content_rate("rate_value", "resourceID"),//点击 like/dislike

    /*
    * 来源相册
    * */
    Mainpage_hdpurchase("hdpurchase_result", "resourceID"),

    /*
    * 浏览HD时Action
    * */
    Mainpage_hd("resourceID"),

    /*
    * 支付取消后打点
    * 支付页面中用户点击关闭或POP关闭
    * */
    Merchandise_Payment_Back("orderID"),
    /*
    * 支付确认
    * */
    Merchandise_Payment_Confirm("orderID", "platformName", "accountID"),
    /*
    * 优惠活动栏关闭点击
    * */
    FB_Ads_Close("eventSource", "displayStyle", "activityID"),

    /*
    * 优惠栏点击
    * */
    FB_Ads_Open("eventSource", "displayStyle", "activityID"),


    /*
    * 特色滤镜点击打点
    * */
    FaceEdit_Feature("featureID"),

    /*
    * 头发样式类别
    * */
    FaceEdit_HairStyle_Category("hairStyleCategoryID"),

    /*
    * 发型点击
    * */
    FaceEdit_HairStyle("resourceID", "gender"),

    /*
    * /发色点击
    * */
    FaceEdit_HairColor("hairColorID", "gender"),


    /*
    * 点击表情分类后打点
    * */
    Search_Category("classID"),

    /*
    * 发现表情历史打点参数
    * */
    Search_Keyword_SearchHistory("keyword"),
    /*
    * /热搜上行打点
    * */
    Search_Keyword_HotSearch("keyword"),
    /*
    * /搜索上行打点
    * */
    Search_Keyword_Search("keyword"),


    /*
    * /keyboad右侧tap底部”Home“实例连接
    * */
    Home_ChooseKeyboad,

    /*
    * /keyboad表情列表Tap
    * */
    Home_AvatarList,
    /*
    * /keyboad右上角”+“按钮Tap→进入编辑头像
    * */
    Home_AvatarList_FaceEdit,
    /*
    * /keyboad右上角+”按钮Tap→进入拍照
    * */
    Home_AvatarList_TakePhoto,
    /*
    * /keyboard有ai美理Tap
    * */
    Home_Login,

    /*
    * 表情分类名统计
    * */
    Home_CategoryName("categoryID"),
    /*
    * 点击普通分类
    * */
    Home_CategoryName_Normal("categoryID"),
    /*
    * - 点击特殊分类
    * */
    Home_CategoryName_Special("categoryID"),
    /*
    * /您购买一组带颜色的表情应用内购买
    * */
    Home_Emoticons_Buy("packageID", "payCurrency"),
    /*
    * /产品被成功购买后触发
    * */
    Home_Emoticons_Buy_Success("packageID", "payCurrency"),

    /*
    * /表情名称筛选出来分享时发送一个
    * */
    Home_EmoticonName("resourceID"),
    /*
    * /资源ID表示实际共享（社交平台）的资源,pletformname指的是共享选定的社交平台（在喷射中先购买表情）
    * */
    Home_Emoticon_Share("platformName", "resourceID"),

    /**
     * Same parameter list as Emoticon_Save below; only the key, taken from the constant name,
     * tells the two events apart.
     */
    Home_Emoticon_Save("resourceID", "saveType"),

    /* The older emoticon theme screen's save dialog: a save, a share to a platform, a format picked. */
    Emoticon_Save("resourceID", "saveType"),
    /**
     * Three parameters where Emoticon_Save has two: platformName comes first, so readers that
     * index into getValues must follow this order.
     */
    Emoticon_Share("platformName", "resourceID", "saveType"),
    Emoticon_SaveType("resourceID", "saveType"),

    /*
    * /关闭底部弹出对话框时发送并指示取消计数
    * */
    Home_Emoticon_Share_Close("resourceID"),

    /*
    * keyboard用户点击like/dislike
    * */
    Emoticon_Like("resourceID"),

    /*
    * 用户取消喜爱资源
    * */
    Emoticon_Like_Cancel("resourceID"),

    /*
    * /注意
    * */
    Home_Keyboard_LangNotice_OpenBtn,

    /*
    * /注意关闭
    * */
    Home_Keyboard_LangNotice_CloseBtn,

    /*
    * /向家当中的各个项目提供热情好客Ai美小组的保护和尊敬。
    * */
    Keyboad_WelcomePage_Back,


    /*
    * /选项卡Get AiMee
    * */
    Keyboad_WelcomePage_GetAiMee,
    /*
    * /从get AiMee开始快速登录
    * */
    QuickLogin_login,
    /*
    * /从get AiMee开始快速登录 WEB登录类型
    * */
    QuickLogin_login_type("loginType"),
    /*
    * /点击注册
    * */
    QuickLogin_login_Register,
    /*
    * /返回取消
    * */
    QuickLogin_login_Cancel,
    /*
    * /新用户注册触发确认
    * */
    Personal_New_user_register("register_type"),

    /*
    * 键盘开启
    * */
    keyboard_open,
    /**
     * Keys keep each identifier's exact case, so keyboard_create here and Keyboard_opentray
     * further down are reported under differently cased names.
     */
    keyboard_create,
    keyboard_destroy,

    /*
    * keyboad右侧tap底部收藏本地资源列表“Home”
    * */
    Keyboad_Favorite,

    /*
    * keyboad右侧tap底部“All表情”下载表情选项卡
    * */
    Keyboad_AllEmoticons,

    /*
    * keyboard ai mee spoof tap
    * */
    Keyboad_FaceEdit,

    /*
    * /keyboard管理真人头像-下方底部
    * */
    Keyboad_Login,
    /*
    * keyboad右上角”+“按钮Tap→进入拍照
    * */
    Keyboad_FaceEdit_TakePhoto,

    /*
    * keyboad右上角+”按钮Tap→进入编辑头像
    * */
    Keyboad_FaceEdit_EditFace,

    /*
    * /用户在keyboard点击like/dislike
    * */
    Keyboad_Emoticon_Like("resourceID"),

    /*
    * /取消喜爱资源
    * */
    Keyboad_Emoticon_Dislike("resourceID"),

    /*
    * /搜索表情名称并在bubbleview显示
    * */
    Keyboad_EmoticonName("resourceID"),

    /*
    * /表情Tap时，表情名称检索并显示在表情选择栏上
    * */
    Keyboad_CategoryName("categoryID"),

    /*
    * /购买表情选项卡的发送与指定的表情列表相关,在喷洒购买中
    * */
    Keyboad_Emoticon_Buy("packageID", "payCurrency"),

    /*
    * /key－board上数水印点击
    * */
    Keyboard_GetAiMeePg_Back,

    /*
    * /键盘第一步上的点击事件
    * */
    Keyboard_GetAiMee_1,
    /*
    * /键盘第二步上的点击事件
    * */
    Keyboard_GetAiMee_2,
    /*
    * /键盘第三步上的点击事件
    * */
    Keyboard_GetAiMee_3,

    /*
    * /指示完成设置并关闭设置页面
    * */
    Keyboard_setup_complete("eventSource"),

    /*
    * /注意开启
    * */
    Home_Keyboard_SetupNotice_EnableBtn,


    /*
    *没有托盘的分享
    * */
    Keyboard_trayshare_emoticon,

    /*
    * 没有残缺的图片
    * */
    Keyboard_trayshare_picturex,

    /*
    * 水盘已关闭
    * */
    Keyboard_closetray,

    /*
    * 已打开关怀
    * */
    Keyboard_opentray,

    /*
    * 通过被托盘付费分享
    * */
    Keyboard_trayshare_paidemoticon,


    /*
    * ai mee男女比例
    * */
    FaceEdit_Gender("Gender"),
    /*
    * ai mee 个数
    * */
    FaceEdit_Age("Age"),

    /* 测试app中切换语言*/
    app_language_choose;

    /**
     * Set once in the constructor to name(); it always equals the constant's identifier, so
     * renaming a constant changes the reported event name.
     */
    private String key;
    /**
     * Parameter names for the event, in declaration order; holds the array built from the
     * constructor's arguments, empty when none are given.
     */
    private String[] values;

    /**
     * Runs once per constant when the enum class initializes; name() is already set by the Enum
     * base constructor, so reading it here is valid.
     */
    FBEventTypes(String... values) {
        key = name();
        this.values = values;
    }

    /**
     * Returns the same text as name(), e.g. Camera_button for FBEventTypes.Camera_button.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the stored array itself, shared by all callers; for Mainpage_content_rate it yields
     * rate_value then resourceID.
     */
    public String[] getValues() {
        return values;
    }
}
