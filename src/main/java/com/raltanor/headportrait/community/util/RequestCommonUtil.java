/*
 * Maps integer request codes to community endpoint addresses. getUri reads the address from
 * SharedPreferencesManager via getString2, under a key chosen for each code. For most codes it
 * overwrites that value with a fixed test-server address when Util.isTestServer is set. The chosen
 * string is passed through BaseRequestUtil.serverUrl before it is returned. The codes used in the
 * switch must stay distinct, since duplicate case labels do not compile; the timeout and
 * error-code constants are not read by getUri at all.
 */
package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class RequestCommonUtil {
    public static final int community_jump_param_url = 1120000;//获取跳转帖子的列表
    /**
     * community_cancel_following and community_comment_jump_param_url resolve only from stored
     * keys; getUri has no test-server override for either, unlike community_jump_param_url.
     */
    public static final int community_cancel_following = 1120001;//取消关注
    /**
     * Code for the comment-jump address, read from the stored key of the same name.
     */
    public static final int community_comment_jump_param_url = 1121000;
    public static final int community_GetPostListWebservice = 105000;//获取某个主题的帖子
    /**
     * This and the other error codes in this class are plain values here; getUri neither returns
     * nor checks them.
     */
    public static final int EXCEPTION_ERROR_CODE = -10000;
    public static final int USER_BLACKLIST = -9;
    public static final int getAllCommunityTopicUrl = 101000;//获取所有的社区主题
    public static final int getAllCommunityTopicContentUrl = 102000;//根据主题获取帖子
    public static final int community_comment_submit_url = 111000;//评论和回复
    public static final int community_Reward_Url = 111200;//打赏
    public static final int community_comment_get_post_info_url = 111300;//获取帖子信息
    public static final int community_praise_post_url = 111400;//点赞
    public static final int community_delete_post_url = 111500;//刪帖
    public static final int community_post_sendmessage_url = 111600;//发送帖子
    public static final int community_complaint_post_url = 111700;//举报
    public static final int community_get_complaint_type_bylanguage_url = 111710;//获取举报类型
    public static final int community_Get_GlobalReward_Url = 111800;//获取历史的打赏总额
    public static final int community_Check_Reward_Url = 111900;//打赏前检查是否有打赏权限

    public static final int community_notification_get_message_list_url = 108200;//获取私信的列表
    public static final int community_delete_comment = 115000;//删除评论
    public static final int community_get_Praise_url = 113000;//获取喜欢
    public static final int community_get_comment_url = 114000;//获取评论
    public static final int community_get_Fans_url = 116000;//获取粉丝
    public static final int community_following = 117000;//关注
    public static final int community_get_feeds = 117100;//获取动态
    public static final int community_get_recomend = 117200;//推荐
    public static final int community_follow_use_post = 117400;//获取关注用户的帖子
    /**
     * The two notification codes sit directly beside community_get_user_followings, which is
     * 120000; all three are switch labels, so none of them may be renumbered onto another.
     */
    public static final int get_notification_dy_list = 120001;//推送动态
    public static final int get_notification_sys_list = 120002;//推送系统消息

    /**
     * Like community_get_feeds, the unread-count code uses a test-server address on a different
     * port and an api route, instead of the .ashx handlers used by most other codes.
     */
    public static final int community_get_feeds_count = 117300;//获取未读动态数量

    public static final int panned_infomation = 117500;//获取弹窗的信息

    public static final int community_get_recommend_users_by_random = 118000;//获取随机的推荐用户


    //获取我可能认识的用户
    public static final int community_get_may_know_users = 119000;

    //基于上传的名单获取我可能认识的用户
    public static final int community_get_may_upload_know_users = 119100;

    //获取用户关注的用户
    public static final int community_get_user_followings = 120000;


    /**
     * Evaluates to 10 * 1000 = 10000.
     */
    public static final int CONNECT_TIME_OUT = 10 * 1000;
    public static final int USER_TOKEN_ERROR = -100;//登陆错误，需要重索取token

    /**
     * Code for one user's posts; getUri reads it from the stored key community_specificUser, not
     * from a key named after the constant.
     */
    public static final int getCommunitySpecificUser = 106000;//获取特殊用户的帖子

    /**
     * Resolves a request code to a full address. A code with no matching case falls through the
     * switch with url still at its initial value, and that value is still passed to serverUrl
     * rather than raising an error.
     */
    public static String getUri(int flag) {
        String url = "";
        // Addresses come from this preferences singleton, and the stored key often differs from
        // the constant name. For example, getAllCommunityTopicUrl (101000) reads
        // CommunityTopicUrl, and community_delete_comment (115000) reads data_delete_comment_url.
        SharedPreferencesManager _instace = SharedPreferencesManager.getInstance();
        switch (flag) {
            case getAllCommunityTopicUrl:
                url = _instace.getString2("CommunityTopicUrl");
                // With the test flag set, the stored value is still read but then overwritten, so
                // the fixed address always wins for this code; the same pattern repeats in the
                // cases below.
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/topic/GetTopicListWebservice.ashx";
                }
                break;
            case getAllCommunityTopicContentUrl:
                url = _instace.getString2("CommunityTopicContentUrl");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/GetPostListWebservice.ashx";
                }
                break;
            case community_comment_submit_url:
                url = _instace.getString2("community_comment_submit_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/comment/SubmitCommentWebservice.ashx";
                }
                break;
            case community_Reward_Url:
                url = _instace.getString2("RewardUrl");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/Reward/RewardWebservice.ashx";
                }
                break;
            case community_comment_get_post_info_url:
                url = _instace.getString2("community_comment_get_post_info_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/GetPostInfoWebservice.ashx";
                }
                break;
            case community_praise_post_url:
                url = _instace.getString2("community_praise_post_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/praise/SubmitPraiseWebservice.ashx";
                }
                break;
            case community_post_sendmessage_url:
                // The key is community_AddPostWebservice rather than the constant's name; it must
                // match whatever key stored the address, or a different value comes back.
                url = _instace.getString2("community_AddPostWebservice");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/AddPostWebservice.ashx";
                }
                break;
            case community_complaint_post_url:
                url = _instace.getString2("community_Complaint");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/Message/Complaint.ashx";
                }
                break;
            case community_get_complaint_type_bylanguage_url:
                url = _instace.getString2("community_GetComplaintsTypesByLanguage");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/message/GetComplaintsTypesByLanguage.ashx";
                }
                break;
            case community_delete_post_url:
                url = _instace.getString2("community_DeletePostWebservice");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/DeletePostWebservice.ashx";
                }
                break;
            case community_notification_get_message_list_url:
                url = _instace.getString2("community_notification_get_message_list_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/Message/GetMessageList.ashx";
                }
                break;
            case community_delete_comment:
                url = _instace.getString2("data_delete_comment_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/comment/DeleteCommentWebservice.ashx";
                }
                break;
            case community_get_comment_url:
                url = _instace.getString2("data_get_comment_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/comment/GetCommentWebservice.ashx";
                }
                break;
            case community_get_Praise_url:
                url = _instace.getString2("data_get_praise_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/praise/GetPraiseListWebservice.ashx";
                }
                break;
            case getCommunitySpecificUser:
                url = _instace.getString2("community_specificUser");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/GetUserPostListWebservice.ashx";
                }
                break;
            // Fans, following, recommended posts, and every code from panned_infomation down have
            // no test-server branch, so they use the stored address even when Util.isTestServer is
            // true.
            case community_get_Fans_url:
                url = _instace.getString2("community_fans_list");
                break;
            case community_following:
                url = _instace.getString2("community_following");
                break;
            // Both feed codes point their test address at a different port and an api-style route,
            // not at an .ashx handler.
            case community_get_feeds:
                url = _instace.getString2("community_get_feeds");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:8083/api/Feed/GetUserFeeds";
                }
                break;
            case community_get_recomend:
                url = _instace.getString2("get_recommend_user_post");
                break;
            case community_get_feeds_count:
                url = _instace.getString2("community_get_feeds_count");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:8083/api/Feed/GetUnreadFeedCount";
                }
                break;
            case community_follow_use_post:
                url = _instace.getString2("community_follow_use_post");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/GetFollowsPostList.ashx";
                }
                break;
            case community_Get_GlobalReward_Url:
                url = _instace.getString2("GetGlobalRewardUrl");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/Reward/GetRewardWebservice.ashx";
                }
                break;
            case community_Check_Reward_Url:
                url = _instace.getString2("CheckRewardUrl");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/Reward/CheckRewardWebservice.ashx";
                }
                break;
            case community_jump_param_url:
                url = _instace.getString2("data_community_jump_param_url");
                if (Util.isTestServer) {
                    url = "http://203.0.113.10:59000/post/getpostlistforjump.ashx";
                }
                break;
            case panned_infomation:
                url = _instace.getString2("panned_infomation");
                break;
            case community_get_recommend_users_by_random:
                url = _instace.getString2("community_get_recommend_users_by_random");
                break;
            case community_cancel_following:
                url = _instace.getString2("community_cancel_following");
                break;
            case community_comment_jump_param_url:
                url = _instace.getString2("community_comment_jump_param_url");
                break;
            case community_get_may_know_users:
                url = _instace.getString2("community_get_may_know_users");
                break;
            case community_get_may_upload_know_users:
                url = _instace.getString2("community_get_may_upload_know_users");
                break;
            case community_get_user_followings:
                url = _instace.getString2("community_get_user_followings");
                break;
            case get_notification_dy_list:
                url = _instace.getString2("get_notification_dy_list");
                break;
            case get_notification_sys_list:
                url = _instace.getString2("get_notification_sys_list");
                break;
        }
        // The string chosen above is handed to BaseRequestUtil.serverUrl, and callers receive its
        // result, not url itself.
        return com.raltanor.networks.BaseRequestUtil.serverUrl(url);
    }

}
