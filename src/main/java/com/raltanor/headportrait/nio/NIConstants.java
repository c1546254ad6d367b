/*
 * Names each server endpoint the app can call, pairing it with a request style and, for one entry,
 * a fixed address. Entries built with the no-argument constructor become DotNET requests whose
 * resource name is their own name. Entries given a NITypes argument become JAVA or JAVAGET
 * requests. MCRequestClient.MCBuilder.url reads getType to set encryption and method, and uses
 * getUrl only when NetworkInterfaceManager has no address for the entry.
 */
package com.raltanor.headportrait.nio;

import com.raltanor.networks.NITypes;

public enum NIConstants {
    AddAppLog,
    User_login,
    getlatestemoticons,
    google_play_pay_back,
    sendReport,
    credit_pay_back,
    get_credits_list,
    data_class_info_url,
    data_hair_color_url,
    data_resource_data_url,
    data_resource_group_data_url,
    get_user_expression_packages_url,
    check_expressions,
    check_expression_packages,
    getthemeresbynumber,
    get_all_favorites,
    cancel_favorite,
    check_favorites,
    add_favorite,
    get_artist_orginal_data,
    delete_artist_orginal_data,
    //e商城支付url
    e_product_payment,
    check_rating,
    custom_productbuyerurl,
    custom_product_recommend,
    custom_product,
    GetPruductCount,
    //查询订单结果
    Order_GetOrders,
    //订单结果详情
    Order_GetOrder_Detail,
    //订单通知
    send_order_share_email,
    //获取国家列表
    Region_GetRegionsByPId,
    //获取国家列表
    Region_GetAllRegionCode,
    //网关保存收货人地址
    Mobile_SaveConsignee,
    //网关保存送货方式
    Mobile_SaveShipment,
    //网关保存发票类型
    Mobile_SaveInvoice,
    //查询物流信息
    Tms_OrderTrace,
    //添加地址
    Addr_InsertAddress,
    //查询地址列表
    Addr_GetAddrs,
    Order_GetOrderCountSummary,
    //查询地址详情
    Addr_GetAddr,
    //修改地址
    Addr_UpdateAddress,
    //删除地址
    Addr_DeleteAddress,
    //设备为默认地址
    Addr_SetDefaultAddress,
    //下单
    Mobile_SubmitOrder,
    //获取付款方式
    PaymentTypes,
    //获取配送方式
    Mobile_GetShipments,
    //获取收货人信息
    Mobile_GetSendDataTypes,
    //获取发票类型
    Mobile_GetInvoiceContent,
    //获取交易流程
    Mobile_GetTradeFlow,
    //保存网关的优惠券
    SaveCoupon,
    //取消网管的优惠券
    CancelCoupon,
    //获取购物车数量
    CartNumber,
    //商品缺货时的订阅通知
    SubscribeProductNotice,
    //网管保存支付信息
    SavePayment,
    //删除订单
    Order_DeleteOrder,
    //创建数据
    CreateWxPayData,
    CreateAliPayData,
    CreateAndroidPayData,
    //创建brainTree Id
    CreateBrainTreeData,
    //创建招商数据
    CreateCmbPayData,
    //BrainTree回调
    BraintreePayBack,
    //获取推荐商品数据
    GetRecommendProducts,
    GetMartProduct,
    ShareIt,

    get_comic_tag,
    add_comic_tag,
    cancel_comic_tag,
    data_render_color_url,
    resource_adv,
    community_Complaint,//举报
    community_DeletePostWebservice,
    RewardUrl,
    community_comment_submit_url,
    community_praise_post_url,



    community_specificUser,

    complaint_resource,
    community_comment_get_post_info_url,
    data_delete_comment_url,
    CommunityTopicUrl,
    data_detail_info_url,
    CommunityTopicContentUrl,
    data_get_product_content_url,
    data_tips_url,
    data_class_update_url,
    getresourcebythemeids,
    getthemeandresource,
    /**
     * The first entry given NITypes.JAVA; MCBuilder sends such entries unencrypted and marks them
     * as Java requests.
     */
    IMgetQueueCount(NITypes.JAVA),

    EventLog,
    get_resource_feeling,
    add_resource_feeling,
    delete_resource_feeling,
    add_resource_feeling_praise,
    add_resource_browser_info,
    role_get_role_list,
    requestupdateRolelabel,
    role_remove_role,

    IMgetIpAddress(NITypes.JAVA),
    IMgetMessage(NITypes.JAVA),
    IMgetSessionId(NITypes.JAVA),
    IMisWorking(NITypes.JAVA),
    IMcommitSession(NITypes.JAVA),
    IMEnterQueue(NITypes.JAVA),
    IMsendMessage(NITypes.JAVA),
    IMgetCustomerInformation(NITypes.JAVA),
    IMgetSessionLastMessage(NITypes.JAVA),
    IMgetCurrentSessionHistory(NITypes.JAVA),



    add_item_trace(NITypes.JAVA),
    ChatGetCount(NITypes.JAVA),
    ChatGetMessageLast(NITypes.JAVA),
    get_notification_dy_list(NITypes.JAVA),
    get_notification_sys_list(NITypes.JAVA),
    GetNotificationSysDigestList(NITypes.JAVA),

    ChatGetMessageUnReadByReceiver(NITypes.JAVA),
    ChatSendMessage(NITypes.JAVA),
    ChatGetHistory(NITypes.JAVA),
    IMgetIpUserAddress(NITypes.JAVA),

    get_rating_result,

    rate_resource,
    ChatGetUserInfo(NITypes.JAVA),


    community_follow_use_post,
    ActiveWebService,
    GetCodeWebService,
    GetPhoneCodeWebService,
    CheckCodeWebService,
    CheckPhoneCodeWebService,
    GetUserByToken,
    CheckRewardUrl,
    getAllPicUrl,
    getAllAssetUrl,
    RegisterPriceAndBeanNum,//开通会员
    purchasedUrl,//已购买列表


    //游客登录绑定实体用户
    visitors_bind_other_account,
    BindUserInfoByEmailVerify,
    BindUserInfoByTelphoneVerify,
    check_username,


    //任务系统
    SubmitMission,
    community_comment_jump_param_url,
    data_community_jump_param_url,
    data_get_praise_url,
    community_GetComplaintsTypesByLanguage,
    CommunityGetTagCount,//获取我的收藏或作品个数
    CommunityGetScoreCount,//获取积分兑换
    data_get_comment_url,



    community_fans_list,
    community_get_user_followings,
    community_get_recommend_users_by_random,
    community_get_may_know_users,
    community_cancel_following,
    community_get_feeds,
    community_get_feeds_count,
    get_recommend_user_post,


    //黑名单相关
    panned_infomation,
    join_blacklist,
    remove_blacklist,
    check_blacklist,
    get_user_relation,
    community_following,
    get_blacklist,
    GetGlobalRewardUrl,

    //高清
    get_resource_clear_watermark_price,
    user_detail_edit_url_v2,
    GetMission,//获取任务列表
    check_banned_to_post_status,//检查禁言状态接口
    UpdatePasswordWebService,
    Logout,
    user_info_url_v2,
    register_url_v2,

    UploadFile,



    AddCartItem,
    GetCart,
    RemoveCartItem,
    CheckCartItem,
    ChangeCartItemCount,

    /**
     * JAVAGET entries go out unencrypted and are not sent as POST.
     */
    query_credit(NITypes.JAVAGET),


    CheckPayPassword,
    HasSetWalletPassword,
    SetWalletPassword,
    ShopCardBind(NITypes.JAVA),
    ShopCardUnBind(NITypes.JAVA),
    ShopCardQuery(NITypes.JAVA),
    ShopCardFee(NITypes.JAVAGET),
    QueryBankInfo(NITypes.JAVAGET),
    ShopSetMainCard(NITypes.JAVA),
    ShopCommitCash(NITypes.JAVA),
    ShopTransactionDetails(NITypes.JAVA),
    //我的表情、手机壳 线特透传接口
    StockToMagicStudio,
    SyncFaceData,


    AddOrUpdateAttachments,

    AddOrUpdateComicSkinColors,

    RemoveFaces,

    CertifiedStatusByToken,
    CertifiedStatusById,

    checkWithDraw(NITypes.JAVA),

    GetFaceUIDs,
    GetOrderPayStatus,

    ShareURLToShort(NITypes.JAVA),

    face_hair_list_res_path,
    ComicSubmitWish,

    ProductInfos,
    ShopProductLike,
    ShopProductDelete,

    //降级标签添加
    GetBaseInterestTags,


    GetHotResourceAndroid,
    CheckExpressions,
    GetPurchasedList,//卖场商品接口


    //paymentwall 接口
    GetPaymentwallPaymentsAndroid,
    CreatePaymentwallDataAndroid,
    GetAppFlashEggDataAndroid,
    ND_OneKeyFaceFull,
    ND_OneKeyFaceFull_ChangeMakeUp,
    ND_SyncOrderItemsData,
    /**
     * The only entry with a fixed address; its constructor stores that address and the DotNET
     * type.
     */
    EmoticonCreditGetUserCoupons("http://203.0.113.10:8081/api/Coupon/GetUserCoupons"),

    //智能推荐接口
    LikeGetRecommendData,

    /**
     * The semicolon closes the list, so new entries go above it; renaming an entry changes the
     * name that getResourceName reports for it.
     */
    GetPurchasedListWithWebservice;

    /**
     * Set to name() by the two constructors that take no address.
     */
    private String resourceName;
    /**
     * Stays null unless the address constructor set it.
     */
    private String url;
    /**
     * Set by all three constructors, and DotNET unless a NITypes is passed in.
     */
    private NITypes type;
    NIConstants(){
        resourceName=name();
        type = NITypes.DotNET;
    }
    NIConstants(NITypes type){
        resourceName=name();
        this.type=type;
    }

    NIConstants(String url) {
        this.url = url;
        this.type = NITypes.DotNET;
    }

    public String getResourceName(){
        return resourceName;
    }
    public String getUrl(){
        // Passes the stored url, which is null for every entry but the one with an address,
        // through BaseRequestUtil.serverUrl; MCBuilder calls this only when
        // NetworkInterfaceManager returns no address.
        return com.raltanor.networks.BaseRequestUtil.serverUrl(url);
    }
    public NITypes getType() {
        return type;
    }
}
