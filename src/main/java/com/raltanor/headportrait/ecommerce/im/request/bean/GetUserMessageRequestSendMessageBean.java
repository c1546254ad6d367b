package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.io.Serializable;

/**
 * Serializable notification message record with named codes. notificationType sorts messages into
 * customer, system, dynamic and private channels, and actionType names the event behind the
 * message.
 */
public class GetUserMessageRequestSendMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * notificationType:2、系统消息。3，动态消息。4，私信。
     */
    public static final int notificationType_System =2;//系统消息
    /**
     * CommonMessageBean.getMessage labels only types 2, 3 and 4, so a notificationType of 1 gets
     * an empty string there.
     */
    public static final int notificationType_Dynamic =3;//动态消息
    public static final int notificationType_Chat =4;//私信
    /**
     * Customer service takes channel type 1 here, while its actionType code is 13.
     */
    public static final int notificationType_Customer = 1; //客服消息


    /**
     * 后台定义的消息类型
     */
    public static final int actionType_logistics=1;//物流状态发生变化
    /**
     * The codes below share values with the action-type constants in AdapterBean, so either set
     * can be compared against AdapterBean.type. Codes 33–35 appear only in AdapterBean, and
     * neither class has a constant for 7, 16–32 or 51.
     */
    public static final int actionType_winning=2;//恭喜你中奖了
    public static final int actionType_chat=3;//私信中显示小魔仆

    public static final int actionType_argued=5;//被评论
    public static final int actionType_became_fans=6;//成为了粉丝
    public static final int actionType_Belike=4;//有用户 {昵称} 赞了我的帖子
    public static final int actionType_Dynamicnotification =12;//动态消息

    public static final int actionType_Preferential =8;// 优惠券到账推送服务
    public static final int actionType_cancelGagnotice=11;// 解除封号通知
    public static final int actionType_Gagnotice=10;// 封号通知

    public static final int actionType_Activepush=9;// 活动推送

    public static final int actionType_customer = 13; //客服消息
    public static final int actionType_blacklist = 14; //加入黑名单消息
    public static final int actionType_cancelBlacklist= 15; //取消黑名单消息
    public static final int actionType_UpdateVersion = 36; //提示用户进入商店版本更新
    public static final int actionType_WorksAuditNotPass = 37; //作品审核不通过
    public static final int actionType_WorksAuditPass = 38; //作品审核通过
    public static final int actionType_WorksPraise = 39; //作品点赞
    public static final int actionType_WorksRemove = 40; //作品被下架
    public static final int actionType_WorksJoinHot = 41; //作品被加入热点
    public static final int actionType_WorksRemoveFromHot = 42; //作品被从热点里移除
    public static final int actionType_WorksJoinShop = 43; //作品被加入商店
    public static final int actionType_WorksRemoveFromShop = 44; //作品从商店移除
    public static final int actionType_WorksJoinComic = 45; //作品加入漫画
    public static final int actionType_WorksRemoveFromComic = 46; //作品从漫画移除
    public static final int actionType_MegagameEncourage = 47; //漫画大赛鼓励赛中奖信息
    public static final int actionType_MegagameEnd = 48; //漫画鼓励赛结束
    public static final int actionType_MegagameAwards = 49; //大赛奖金发放信息
    public static final int actionType_Withdraw = 50; //提现
    public static final int actionType_UserAuthentication = 53; //用户认证
    public static final int actionType_UserVipAuthentication = 54; //VIP用户认证
    public static final int actionType_UserArtist = 55; //用户成为艺术家
    public static final int actionType_UserArtistApplyNotPass = 56; //申请艺术家失败
    public static final int actionType_WithdrawFailed = 57; //提现失败
    public static final int actionType_LinkJump = 59; //链接跳转
    /**
     * Values are not declared in numeric order here; 58 is listed before 52.
     */
    public static final int actionType_WorksDeleteServer = 58 ; //服务器删除本地服务器删除
    public static final int actionType_WorksDelete = 52; //服务器删除信息

    public int messageCount;
    public String receiver;
    /**
     * Holds one of the notificationType_ codes above.
     */
    public int notificationType;
    /**
     * Holds one of the actionType_ codes above.
     */
    public int actionType;

    /**
     * Lower-case code and message fields, unlike the Code and Message fields of the other response
     * beans.
     */
    public int code;
    public String message;

}
