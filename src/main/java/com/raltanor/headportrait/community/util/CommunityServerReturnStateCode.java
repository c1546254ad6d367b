/*
 * Holds the response codes the community server returns for message lists, message details,
 * praise, posts, comments and complaints. Some codes are int and some are String, so each must be
 * compared in the same type that the response field is parsed into.
 */
package com.raltanor.headportrait.community.util;

/**
 * 服务器返回的状态码
 */
public class CommunityServerReturnStateCode {
    public static final int get_msg_list_ok = 19000;
    public static final int get_msg_list_err = -18100;
    public static final String get_msg_detail_ok = "59007";
    public static final String get_msg_detail_err = "-59105";
    public static final int mark_msg_list_read_err = -18101;
    public static final int mark_msg_list_read_err_not_users_msg = -18102;

    public static final int mark_msg_list_read_ok = 19001;

    //评论相关的code
    //点赞成功
    public static final String paraise_ok = "59016";
    //取消点赞成功
    public static final String paraise_cancel_ok = "59020";
    //发帖成功
    public static final String comment_submit_ok = "59018";
    //删帖成功
    public static final String comment_delete_ok = "59010";
    //删除评论成功
    public static final String comment_delete_comment_ok = "59019";
    //删除评论-评论不存在
    public static final String comment_delete_comment_notexist = "-59123";

    public static final int exist_msg_ok =19002;

    public static final int exist_msg_err = 19003;

    public static final int content_complaint_err =-18103;

    /**
     * This has the same value as exist_msg_err. The number 19003 alone does not tell which case
     * happened, so the request that was sent decides.
     */
    public static final int content_complaint_ok = 19003 ;

    public static final String complaint_ok = "19004";

}
