/*
 * Holds the server result codes for following posts, user info and awards. The follow and info
 * codes are int and the award codes are String, so each comparison must use the matching type.
 */
package com.raltanor.headportrait.community.util;

public class CommunityServiceCode {

    //关注
    public static final int follow_post_success=59006;
    public static final int follow_post_no_follower=-59126;

    public static final int panned_info_no_user  = -59513;
    public static final int panned_info_success  = 18003;


    //获取到兑奖码
    public static final String get_code_to_award="59100";
    //获取奖品成功
    public static final String get_award_success="59101";
    //奖品过期或者不存在
    public static final String get_award_info_not_exist="-59401";
    //您已经领取这个奖品，不能重复领取
    public static final String get_user_get_award="-59402";
    //已领取奖品
    public static final String check_get_award="-59404";
    //您未获得该奖品
    public static final String check_no_get_award="-59405";
    //奖品列表
    public static final String list__awardaward_suceess="59102";
    /**
     * Unlike the other not-exist award code above, this one is positive.
     */
    public static final String list_award_no_exist="59103";


}
