package com.raltanor.headportrait.set.util;

/**
 * Response codes the server returns. Some are int and some String, so each must be compared in the
 * form the response carries, with String values matched by equals on the exact text.
 */
public class ServiceCode {
    // 登录
    public static final int Login_successful = 0;// 登录成功(账号注册成功)
    public static final int Activation_successful = 13000;// 激活成功
    public static final int Cancellation_successful = 12000;// 注销成功
    /**
     * String form of a negative code. It matches only a textual response, not an int value.
     */
    public static final String Account_could_not_be_found = "-10030";// 账号不存在
    public static final int Account_does_not_exist = 113003;// 账号不存在
    public static final int Invalid_password = 113002;// 无效密码
    public static final String Username_already_in_use = "-10028";// 用户名已存在
    /**
     * Shares 113011 with other_account_bind_exist, so the meaning depends on which request
     * produced it.
     */
    public static final int Account_already_exists = 113011;// 账号已存在
    public static final int Account_invalid = 113009;// 账号无效
    public static final int Username_does_not_exist = 14000; // 用户名不存在
    /**
     * Also the value of Verification_phone_number_check_fail. Read -10021 in the context of the
     * call made.
     */
    public static final int Authentification_failed = -10021; // 证件鉴定失败
    public static final int Authentification_userName_exist = 14001; // 证件鉴定的姓名已经存在
    public static final int Authentification_successful = 17000; // 证件鉴定成功
    public static final int request_service_fail = 404; // 服务请求失败
    /**
     * Equal to request_service_fail. Both are the int 404.
     */
    public static final int request_service_fail_int = 404; // 服务请求失败
    public static final int device_active = -10014; // 设备需要激活
    /**
     * Same value as Login_successful and UserDetail_reset_successfully, so a code of 0 alone does
     * not tell these requests apart.
     */
    public static final int Registration_successful = 0; // 注册成功（登陆成功）
    public static final int Account_pass_invalid = 113010; // 账号密码无效
    public static final int dont_use_acount_as_password = 113012; // 不能使用相同的账号和密码
    public static final int Account_does_cant_exist = 113015; // 账号不存在

    // 用户信息
    public static final int userInfo_success = 0;// 获取用户信息成功
    public static final int userInfo_pre = -3; //正在查询中
    /**
     * Same value as Username_does_not_exist.
     */
    public static final int userInfo_nousername = 14000;
    public static final int verification_code_send_fail = -10067;//验证码发送失败
    public static final int specificUserTopicID_notNull = -59001;//主题ID不能为空
    public static final int specificUserSize_notNull = -59002;// 尺寸不能为空


    public static final int specificUserType_notNull = -59003;// 主题类型不能为空
    public static final int specificUserId_notNull = -59008;// 用户ID不能为空
    public static final int specificUserNoInfo = -59005;// 没有找到该主题
    public static final int specificUserSuccess = 59006;// 用户设置形象成功


    public static final int other_account_bind_success = 0;// 第三方绑定账号成功
    /**
     * Equal to Account_already_exists.
     */
    public static final int other_account_bind_exist = 113011;// 第三方已经绑定过账号
    public static final int userInfo_bind_success = 22000;// 第三方绑定手机号
    public static final int phone_bind_not_exist = 10020;// 手机号不存在
    public static final int email_bind_not_exist = 10021;// 邮箱不存在
    public static final int phone_bind_exist = -10060;// 手机号绑定过账号
    public static final int email_bind_exist = -10062;// 邮箱绑定过
    // 其他服务器原因
    public static final int other_response_code = 10;// 客户端通用见此code

    // 发送验证码
    public static final int system_question1 = 26000;// 系统异常
    public static final int system_question2 = 113004;// 账号不合法
    public static final int system_question3 = 26002;
    public static final int Verification_code_incorrect = -10023;// 验证码错误
    public static final int Verification_code_incorrect_quick = 113016;// 验证码错误
    public static final int Verification_phone_number_null = -10020;// 手机号为空
    public static final int Verification_phone_area_null = -10019;// 手机区号为空
    public static final int Verification_phone_number_check_fail = -10021;// 手机号验证失败
    public static final int Verification_code_does_not_exist = -10024;// 验证码不存在
    public static final int Verification_code_has_already_been_used = -10025;// 验证码已使用过
    public static final int Verification_code_expired = -10026;// 验证码过期
    public static final int code_not_null = -10013;// 验证码为空
    public static final int Verification_code_sent = 16000;//验证码已发送
    public static final int system_send_toCode_successful = 16002;// 系统已经给其发送验证码
    public static final int email_send_toCode_successful = 16001;// 邮箱已经给其发送验证码
    // 注册信息
    public static final int verification_code_not_null = -10022;// 验证码为空
    public static final int pass_short = -10016;// 密码过短
    public static final int pass_long = -10017;// 密码过长
    public static final int same_pass = -10018;// 两次密码一样
    public static final int password_not_null = -10004;// 密码为空
    public static final int new_pass_not_null = -10015;// 新密码为空


    // 重置密码
    public static final int Password_reset_successfully = 15000;// 重置密码成功

    // 重置形象信息
    public static final int UserDetail_reset_successfully = 0;// 重置形象信息成功
    public static final int UserDetail_limit_Word = 113200;// 输入的文字过长


    public static final String purchased_successful = "60005";// 购买成功
    public static final String getTheme_successful = "60008";// 获取主题成功
    // 注册
    public static final String serviceNoUse = "-4";//系统接口升级，该接口已做废处理。
    public static final String serviceError = "-5";//服务出错
    public static final String no_theme_pic = "-50019";// 主题图片不存在
    public static final String pic_no_exist = "-50002";// 图片不存在


    //上传任务
    public static final int commitTaskSuccessful = 70001; //任务提交成功
    public static final String commitTaskFaillogin=  "-70019"; // 用户未登陆或用户ID,用户类型为空
    public static final String commitTaskFailData = "-70016"; // 任务提交数据为空
    public static final int commitTaskFailTimes = -70017;// 任务上传多次失败
    public static final String commitTaskFailTimeout = "-70018";//  未请求到数据
    public static final String commitTaskFailNotExist = "-70020";// 用户未登陆或用户ID、用户类型或任务数据集为空


    //获取任务
    public static final int getTaskSuccessful = 70000; //获取任务成功
    public static final int getTaskSuccessfulUser = 70006; //获取任务成功用户信息
    public static final int getTaskSuccessfulDevice = 70005; //获取任务成功设备信息
    public static final String taskFinished=  "70007"; // 没有获取到任务，请返回主界面
    /**
     * Same number as the String commitTaskFaillogin, but stored as an int, so it matches only int
     * comparisons.
     */
    public static final int getTaskSuccessfulUserS = -70019; //获取任务成功用户信息

    //注册任务
    public static final String registerTaskFail = "-70021"; // 不允许注册任务


    /**
     * The text holds a space after the minus sign and equals get_asset_fail_system_exception. Both
     * names match a response only when it carries that exact text, space included.
     */
    public static final String mallServiceNoUse = "- 18028";//系统接口升级，该接口已做废处理。
    public static final String user_no_exist = "10013";//用户不存在
    public static final String not_enough = "-18017";//余额不足
    /**
     * Identical text to mallServiceNoUse, so equals cannot separate the two cases.
     */
    public static final String get_asset_fail_system_exception = "- 18028";//系统异常
    public static final String get_asset_successful = "18003";//获取资产成功

    public static final String serviceNoUseAsset = "-7";//系统接口升级，该接口已做废处理。
    public static final String user_no_asset = "-18014";

}
