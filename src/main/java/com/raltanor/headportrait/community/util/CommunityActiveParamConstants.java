/*
 * Holds the string keys that community screens use to put and read Bundle and Intent extras, plus
 * a few local values such as praise states and a topic type. A key only works if the writer and
 * the reader use the same constant. Several constants here look alike but hold different strings,
 * so they are separate keys.
 */
package com.raltanor.headportrait.community.util;

/**
 * 参数传递工具类
 */
public class CommunityActiveParamConstants {
    //=============================================专题界面，专题文章排列 走势线界面  和 文章详情界面 传参==================
    public static final String PARAM_TOPICUID = "PARAM_TOPICUID"; //专题Uid
    /**
     * Activity uid key. Both join paths in CommunityJoinEmoticonHelp store it together with
     * PARAM_TOPICUID and PARAM_TOPIC_TITLE when they open the send screen.
     */
    public static final String PARAM_ACTIVEUID = "PARAM_ACTIVEUID";  //活动Uid
    //专题标题
    public static final String PARAM_TOPIC_TITLE = "PARAM_TOPIC_TITLE";
    //专题标题
    public static final String PARAM_TOPIC_TITEL = "PARAM_TOPIC_TITEL";
    //专题状态
    public static final String PARAM_TOPIC_STATUS = "PARAM_TOPIC_STATUS";

    public static final String PARAM_TOPIC_CLOSED = "PARAM_TOPIC_CLOSED";

    /**
     * Its value is "TOPIC_UID", not "PARAM_TOPICUID". An extra stored under PARAM_TOPICUID is
     * therefore not found through this key, and the reverse is also true.
     */
    public static final String PARAM_TOPIC_UID = "TOPIC_UID";

    //文章类型
    public static final String PARAM_POST_TYPE = "POST_TYPE";
    public static final String PARAM_DETAIL_PIC_INDEX = "PARAM_DETAIL_PIC_INDEX";

    //活动分享-已关闭
    public static final String PARAM_SHARE_URL_ONCLOSED = "PARAM_SHARE_URL_ONCLOSED";
    //活动分享-正在进行
    public static final String PARAM_SHARE_URL_ONGOING = "PARAM_SHARE_URL_ONGOING";
    //活动分享-敬请期待
    public static final String PARAM_SHARE_URL_TO_TOUCH = "PARAM_SHARE_URL_TO_TOUCH";
    //活动分享-微信图标
    public static final String PARAM_SHARE_WECHAT_ICONPATH = "PARAM_SHARE_WECHAT_ICONPATH";
    //活动分享-facebook图标
    public static final String PARAM_SHARE_FB_ICONPATH = "PARAM_SHARE_FB_ICONPATH";
    //活动分享-信息
    public static final String PARAM_SHARE_TEXT = "PARAM_SHARE_TEXT";

    //活动分享-facebook信息
    public static final String PARAM_SHARE_FB_TEXT = "PARAM_SHARE_FB_TEXT";
    //活动分享-活动的大图，也叫活动的banner
    public static final String PARAM_SHARE_ICONPATH = "PARAM_SHARE_ICONPATH";

    //点击分享-活动的大图，也叫活动的banner
    public static final String PARAM_BANNER_IMGPATH = "PARAM_BANNER_IMGPATH";
    //用户uid
    public static final String PARAM_USER_UID = "USER_UID";
    //是否评论
    public static final String PARAM_IS_COMMENT = "IS_COMMENT";
    //专题类型
    public static final String PARAM_TOPIC_TYPE = "PARAM_TOPIC_TYPE";
    //我加入的tag 点击
    public static final String PARAM_TAGICO_FIRE_CLICK = "PARAM_TAGICO_FIRE_CLICK";

    //================文章详情，专题走势线 点击点赞参数===
    public static final String PARAM_TAGICO_FIRE = "TAGICO_FIRE";
    public static final String PARAM_TAGICO_HOT = "TAGICO_HOT";
    public static final String PARAM_TAGICO_HOT_COUNT = "TAGICO_HOT_COUNT";
    public static final String PARAM_TAGICO_FIRE_COUNT = "TAGICO_FIRE_COUNT";

    //发帖传递到跟帖界面uid
    public static final String PARAM_POST_UID = "POST_UID";
    //用户类型
    public static final String PARAM_USER_TYPE = "USER_TYPE";
    //用户id
    public static final String PARAM_USER_ID = "USER_ID";
    //用户头像
    public static final String PARAM_USER_ICON = "USER_ICON";
    //用户昵称
    public static final String PARAM_NICK_NAME = "NICK_NAME";

    public static final String PARAM_AWARD_DO_GET_AWARD = "PARAM_AWARD_DO_GET_AWARD";

    public static final String PARAM_POPUP_COMMENT = "PARAM_POPUP_COMMENT";
    /**
     * Both join paths in CommunityJoinEmoticonHelp put false under this key as a boolean, so a
     * reader must fetch it with getBoolean and not as a string.
     */
    public static final String PARAM_TOPIC_SEND_MESSAGE = "PARAM_TOPIC_SEND_MESSAGE";

    //============================本地常量=====================
    //点赞的状态
    public static final int RESULT_PRAISE_STATE_UNKNOW = -1;
    /**
     * Praise states are -1 when not yet known, 0 when not praised and 1 when praised.
     * RESULT_PRAISE below is an extra key, not a state.
     */
    public static final int RESULT_PRAISE_STATE_NOT_PRAISED = 0;
    public static final int RESULT_PRAISE_STATE_PRAISED = 1;
    public static final String RESULT_PRAISE = "RESULT_PRAISE";

    //HTML5Activity中的类型
    public static final String H5TYPE = "H5TYPE";


    /**
     * Unlike its neighbours, this is a value, "product", and not an extra key.
     */
    public static final String TopicType_product = "product";
    /**
     * The join helper stores uri + "" here. It holds a file URI string, or the text "null" when
     * the picked file did not exist.
     */
    public static final String PARAM_PIC_URL = "PARAM_PIC_URL";
    public static final String PARAM_AWARD_UID ="PARAM_AWARD_UID";

    /**
     * Its value "ACTIVE_UID" differs from the value of PARAM_ACTIVEUID, so the two are separate
     * keys that do not share stored extras.
     */
    public static final String PARAM_ACTIVE_UID ="ACTIVE_UID";
}
